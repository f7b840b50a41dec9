package com.dranotix.presencesdk.transfer.inapp.details.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import lifecycle.t_2
import hy.l1_2
import hy.m2_2
import hy.z2_2
import my.j_2

/**
 * A ViewModel to handle view interactions and trigger model transactions
 */
internal class EventDetailsViewModel(
        private val acceptTicketUseCase: AcceptTicket,
        private val subscribeAcceptTicket: SubscribeAcceptTicket
): ViewModel() {

    /**
     * Kept private so only this view model changes the state, while views observe it through
     * eventDetails.
     */
    private val screenState = t_2<EventDetailsScreenState>()

    val eventDetails: LiveData<EventDetailsScreenState> = screenState

    fun acceptTicket(inviteId: String) : m2_2  {
        // The work is tied to viewModelScope, so it stops when this view model is cleared.
        return hy.j_2.e(viewModelScope, l1_2.c() + z2_2.a) {
            acceptTicketUseCase(inviteId).a(object : j_2<AcceptTicketResult> {
                override suspend fun emit(value: AcceptTicketResult) {
                    // Each result from the use case maps to exactly one screen state, in the order
                    // it was emitted.
                    when(value) {
                        is AcceptTicketResult.Error -> {
                            screenState.n(EventDetailsScreenState.Error(value.errorMsg))
                        }
                        AcceptTicketResult.Loading -> {
                            screenState.n(EventDetailsScreenState.Loading)
                        }
                        AcceptTicketResult.Success -> {
                            screenState.n(EventDetailsScreenState.Accepted)
                        }
                    }
                }
            })
        }
    }

}
