/*
 * Connects the view model's event-details state to the screen's UI and flow callbacks.
 * acceptTicket passes an invite id to the view model. listenInvite observes the view model's
 * eventDetails and sends each state to a UI action or to the flow's completion handler.
 * listenInvite must be called before accept results can reach the UI.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dranotix.presencesdk.transfer.inapp.details.presentation.EventDetailsScreenState
import com.dranotix.presencesdk.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsFlowActions
import com.dranotix.presencesdk.transfer.inapp.details.ui.interactions.EventDetailsUIActions

internal class EventDetailsScreen(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: EventDetailsViewModel,
    private val uiActions: EventDetailsUIActions,
    private val flowActions: EventDetailsFlowActions
) {

    fun acceptTicket(inviteId: String) {
        viewModel.acceptTicket(inviteId)
    }

    fun listenInvite() {
        // Observation is tied to lifecycleOwner, so states arrive only while it is started and
        // stop when it is destroyed. Each call adds another observer.
        viewModel.eventDetails.observe(lifecycleOwner, Observer { screenState ->
            when (screenState) {
                is EventDetailsScreenState.Loading -> {
                    uiActions.showLoading()
                }
                is EventDetailsScreenState.Accepted -> {
                    flowActions.onTicketAccepted()
                }
                is EventDetailsScreenState.Error -> {
                    uiActions.showError(screenState.errorMsg)
                }
                // Idle leaves the current UI unchanged.
                EventDetailsScreenState.Idle -> { }
            }
        })
    }
}
