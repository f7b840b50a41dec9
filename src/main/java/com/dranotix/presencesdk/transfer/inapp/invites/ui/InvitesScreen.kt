/*
 * Connects an invites view model to UI and navigation callbacks. Public methods turn caller
 * requests into InvitesEvents dispatched to the view model. An observer of the view model's
 * invites LiveData maps each emitted state back onto InvitesUIActions or InvitesFlowActions.
 * listenEvents must be called for any state to reach those callbacks. The observer is bound to the
 * given lifecycle owner, so it stops receiving states once that owner is destroyed.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui

import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesState
import com.dranotix.presencesdk.transfer.inapp.invites.presentation.InvitesViewModel
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesFlowActions
import com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions.InvitesUIActions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class InvitesScreen(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: InvitesViewModel,
    private val uiAction: InvitesUIActions,
    private val flowAction: InvitesFlowActions
) {

    inner class InvitesStateObserver : Observer<InvitesState> {
        override fun onChanged(value: InvitesState) {
            // The checks run in a fixed priority, so only the first non-null or non-default field
            // of a state is acted on; for example, a state carrying both invites and an error
            // shows only the invites.
            if (value.invites != null) {
                uiAction.loadInvites(value.invites)
            } else if (value.inviteDetails != null) {
                flowAction.goToDetailsScreen(value.inviteDetails)
            } else if (value.inviteAccepted != null) {
                // Show the banner, refresh events after a pause, then dismiss the accepted invite
                lifecycleOwner.lifecycleScope.launch {
                    uiAction.showTransferCompleteBannerForInvite(value.inviteAccepted)
                    // The coroutine runs in the owner's lifecycleScope, so if the owner is
                    // destroyed during either five-second wait it is cancelled and the dismiss is
                    // never dispatched.
                    delay(5000L)
                    flowAction.loadEventsSkipCache()
                    delay(5000L)
                    viewModel.dispatch(InvitesEvents.DismissInvite(value.inviteAccepted))
                }
            } else if (value.inviteToDismiss != null) {
                uiAction.dismissInvite(value.inviteToDismiss)
            } else if (value.loadingType != InvitesState.LoadingType.Idle) {
                // Idle is already excluded by the enclosing check, so its branch below does
                // nothing; the same holds for None in the error block.
                when (val it = value.loadingType) {
                    is InvitesState.LoadingType.AcceptInvite -> {
                        uiAction.showLoadingForInvite(it.inviteId)
                    }
                    InvitesState.LoadingType.InviteDetails -> {
                        uiAction.showLoadingForDetails()
                    }
                    InvitesState.LoadingType.Invites -> {
                        uiAction.showLoadingForFetchingInvites()
                    }
                    InvitesState.LoadingType.Idle -> {}
                }
            } else if (value.errorType != InvitesState.ErrorInviteType.None) {
                when (val it = value.errorType) {
                    is InvitesState.ErrorInviteType.AcceptInvite -> {
                        uiAction.showErrorForAcceptingInvite(it.msg, it.inviteId)
                    }
                    is InvitesState.ErrorInviteType.InviteDetails -> {
                        uiAction.showErrorForFetchingDetails(it.msg)
                    }
                    is InvitesState.ErrorInviteType.InvitesList -> {
                        uiAction.showErrorForFetchingInvites(it.msg)
                    }
                    InvitesState.ErrorInviteType.None -> {}
                }
            } else if (value.loadEvents) {
                flowAction.loadEvents()
            } else if (value.loadInvites) {
                // This re-requests invites with forceRefresh true, unlike loadInvites below, which
                // passes false.
                viewModel.dispatch(InvitesEvents.LoadInvites(true))
            } else if (value.noEventsAndNoInvites) {
                uiAction.showNoEventsAndNoInvitesScreen()
            }
        }
    }

    fun listenEvents() {
        // Each call registers another observer, so calling this twice delivers every state twice.
        viewModel.invites.observe(lifecycleOwner, InvitesStateObserver())
    }

    /**
     * isEventsEmpty is forwarded unchanged, and the refresh flag is always false here.
     */
    fun loadInvites(isEventsEmpty: Boolean) {
        viewModel.dispatch(InvitesEvents.LoadInvites(false, isEventsEmpty))
    }

    fun loadEvents() {
        viewModel.dispatch(InvitesEvents.LoadEvents)
    }

    fun loadDetails(eventId: String, inviteId: String, senderName: String) {
        viewModel.dispatch(InvitesEvents.ViewInviteDetails(eventId, inviteId, senderName))
    }

    fun acceptInvite(id: String) {
        viewModel.dispatch(InvitesEvents.AcceptInvite(id))
    }
}
