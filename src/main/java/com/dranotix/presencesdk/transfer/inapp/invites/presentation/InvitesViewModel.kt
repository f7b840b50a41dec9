/*
 * Turns invite screen events into InvitesState values that are published to one StateLiveData and
 * exposed read-only as invites. Each branch of dispatch starts or runs an interactor inside
 * viewModelScope and maps each result into a new InvitesState that sets only one field, leaving
 * the rest at their defaults. Accepting an invite works along two paths. The AcceptInvite event
 * only reports errors, while loading and success for accepted invites arrive through the
 * SubscribeAcceptTicket flow collected from init. Dismissing an invite removes it, reports the
 * dismissal, and then may ask for a reload.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicketResult
import com.dranotix.presencesdk.transfer.inapp.details.domain.interactors.EventDetailsResult
import com.dranotix.presencesdk.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.presencesdk.transfer.inapp.details.ui.mapper.mapToUI
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.InviteResult
import com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors.RemoveInvite
import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite
import com.dranotix.presencesdk.transfer.inapp.invites.ui.InvitesEvents
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem
import livedata.StateLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class InvitesViewModel(
    private val getInvites: GetInvites,
    private val removeInvite: RemoveInvite,
    private val areInvitesBeingAccepted: AreInvitesBeingAccepted,
    private val getEventDetails: GetEventDetails,
    private val acceptTicket: AcceptTicket,
    private val subscribeAcceptTicket: SubscribeAcceptTicket
) : ViewModel() {

    /**
     * Private, so only this class publishes. Observers get it through invites as a plain LiveData.
     */
    private val state: StateLiveData<InvitesState> = StateLiveData()

    val invites: LiveData<InvitesState>
        get() = state

    init {
        // Starts when the ViewModel is built and runs until viewModelScope is cancelled. That way
        // accept progress is reported even for accepts started by earlier AcceptInvite events.
        viewModelScope.launch {
            subscribeAcceptTicket.invoke().collectLatest {
                when (it) {
                    is SubscribeAcceptTicketResult.Loading -> {
                        // The invite id tells which row shows the accepting indicator.
                        state.publish(InvitesState(
                            loadingType = InvitesState.LoadingType.AcceptInvite(it.inviteId)
                        ))
                    }
                    is SubscribeAcceptTicketResult.Success -> {
                        state.publish(InvitesState(
                            inviteAccepted = it.inviteId
                        ))
                    }
                }
            }
        }
    }

    fun dispatch(event: InvitesEvents) {
        when (event) {
            is InvitesEvents.LoadInvites -> {
                viewModelScope.launch {
                    // forceRefresh is passed to getInvites unchanged. Each emission replaces the
                    // published state.
                    getInvites(event.forceRefresh).collectLatest {
                        state.publish(when (it) {
                            InviteResult.Loading -> InvitesState(loadingType = InvitesState.LoadingType.Invites)
                            is InviteResult.Success -> if (it.data.isEmpty() && event.isEventsEmpty) {
                                InvitesState(noEventsAndNoInvites = true)
                            } else {
                                InvitesState(invites = it.data.map { invite ->
                                    InviteItem(
                                        senderName = invite.sender,
                                        inviteId = invite.inviteId,
                                        eventId = invite.eventId,
                                        acceptingState = when (invite.acceptedStatus) {
                                            // Each domain accept status maps to one row state:
                                            // IDLE becomes NORMAL, LOADING becomes ACCEPTING and
                                            // DONE becomes ACCEPTED. A newly added AcceptedStatus
                                            // value would stop this exhaustive when from
                                            // compiling.
                                            Invite.AcceptedStatus.IDLE -> InviteItem.State.NORMAL
                                            Invite.AcceptedStatus.LOADING -> InviteItem.State.ACCEPTING
                                            Invite.AcceptedStatus.DONE -> InviteItem.State.ACCEPTED
                                        }
                                    )
                                })
                            }
                            is InviteResult.Error -> InvitesState(
                                errorType = InvitesState.ErrorInviteType.InvitesList(
                                    it.errorMsg
                                )
                            )
                            // Ignore still publishes. It gives the combined empty state when there
                            // are no events, otherwise a default InvitesState.
                            InviteResult.Ignore -> if (event.isEventsEmpty) InvitesState(
                                noEventsAndNoInvites = true
                            ) else InvitesState()
                        })
                    }
                }
            }
            InvitesEvents.LoadEvents -> {
                // Only raises a flag in state and starts no loading here.
                state.publish(InvitesState(loadEvents = true))
            }
            is InvitesEvents.ViewInviteDetails -> {
                viewModelScope.launch {
                    // The event id, invite id and sender name come from the dispatched event, not
                    // the details result, when building the UI model.
                    getEventDetails.invoke(event.eventId).collectLatest {
                        state.publish(when (it) {
                            EventDetailsResult.Loading -> InvitesState(
                                loadingType = InvitesState.LoadingType.InviteDetails
                            )
                            is EventDetailsResult.Success -> InvitesState(
                                inviteDetails = it.data.mapToUI(
                                    event.eventId,
                                    event.inviteId,
                                    event.senderName
                                )
                            )
                            is EventDetailsResult.Error -> InvitesState(
                                errorType = InvitesState.ErrorInviteType.InviteDetails(it.errorMsg)
                            )
                        })
                    }
                }
            }
            is InvitesEvents.DismissInvite -> {
                viewModelScope.launch {
                    // removeInvite runs before anything is published, so observers see
                    // inviteToDismiss only after it returns.
                    removeInvite(event.id)
                    state.publish(InvitesState(inviteToDismiss = event.id))
                    // The reload is requested only while no accept is in progress. For example,
                    // dismissing one invite while another is accepting publishes inviteToDismiss
                    // and no loadInvites.
                    if (!areInvitesBeingAccepted()) {
                        state.publish(InvitesState(loadInvites = true))
                    }
                }
            }
            is InvitesEvents.AcceptInvite -> {
                viewModelScope.launch {
                    acceptTicket(event.id).collectLatest {
                        // Loading and Success results cause no state change here
                        if (it is AcceptTicketResult.Error) {
                            // The error carries event.id as well as the message, so the failed row
                            // can be found.
                            state.publish(InvitesState(
                                errorType = InvitesState.ErrorInviteType.AcceptInvite(it.errorMsg, event.id)
                            ))
                        }
                    }
                }
            }
        }
    }
}
