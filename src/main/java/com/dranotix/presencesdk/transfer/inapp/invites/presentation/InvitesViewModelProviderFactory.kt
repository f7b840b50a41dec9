/*
 * Supplies InvitesViewModel instances to the Android ViewModelProvider, passing on the six invite,
 * event-detail and ticket-acceptance use cases given to this factory. The provider calls create
 * only when its owner has no cached instance, so every ViewModel made here shares these same use
 * case objects.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.presencesdk.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.RemoveInvite

class InvitesViewModelProviderFactory(
    private val getInvites: GetInvites,
    private val removeInvite: RemoveInvite,
    private val areInvitesBeignAccepted: AreInvitesBeingAccepted,
    private val eventDetailsUseCase: GetEventDetails,
    private val acceptTicketUseCase: AcceptTicket,
    private val subscribeAcceptTicketUseCase: SubscribeAcceptTicket,
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked because create ignores modelClass and always builds an
     * InvitesViewModel; because of type erasure, asking for any other ViewModel type fails with a
     * ClassCastException where the result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InvitesViewModel(
            getInvites,
            removeInvite,
            areInvitesBeignAccepted,
            eventDetailsUseCase,
            acceptTicketUseCase,
            subscribeAcceptTicketUseCase,
        ) as T
    }
}
