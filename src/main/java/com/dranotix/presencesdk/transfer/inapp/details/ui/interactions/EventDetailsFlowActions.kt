package com.dranotix.presencesdk.transfer.inapp.details.ui.interactions

/** Where the invite details screen goes next. */
internal interface EventDetailsFlowActions {
    /** The invite's tickets were accepted. */
    fun onTicketAccepted()
}
