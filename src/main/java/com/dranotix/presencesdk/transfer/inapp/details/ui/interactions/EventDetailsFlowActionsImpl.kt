/*
 * Ends the details flow by finishing the hosting activity once a ticket is accepted.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.interactions

import android.app.Activity

internal class EventDetailsFlowActionsImpl(
    private val activity: Activity
) : EventDetailsFlowActions {

    override fun onTicketAccepted() {
        activity.finish()
    }
}
