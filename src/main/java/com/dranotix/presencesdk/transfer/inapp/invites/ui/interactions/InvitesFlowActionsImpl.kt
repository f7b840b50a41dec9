/*
 * Forwards flow actions to the hosting TmxEventListView. Both reloads call refreshEventList,
 * passing true only for the skip-cache variant. Opening details hands that same view and the event
 * to TransferInAppDetailsActivity.newInstance.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions

import com.dranotix.presencesdk.eventlist.TmxEventListView
import com.dranotix.presencesdk.transfer.inapp.details.TransferInAppDetailsActivity
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

internal class InvitesFlowActionsImpl(private val fragment: TmxEventListView) : InvitesFlowActions {
    override fun goToDetailsScreen(event: EventDetailUIModel) {
        TransferInAppDetailsActivity.newInstance(fragment, event)
    }

    override fun loadEvents() {
        fragment.refreshEventList(false)
    }

    override fun loadEventsSkipCache() {
        fragment.refreshEventList(true)
    }
}
