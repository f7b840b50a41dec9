package com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions

import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

// All actions that outside UI are calling to change flow internal state.
internal interface InvitesFlowActions {
    /**
     * Used for refresh list
     */
    fun loadEvents()
    /**
     * Used for refresh list, skipping the cache
     */
    fun loadEventsSkipCache()

    /**
     * Open details screen
     */
    fun goToDetailsScreen(event: EventDetailUIModel)
}
