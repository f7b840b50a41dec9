/*
 * Runs the accept-ticket use case for an invite and exposes its progress to the UI as screen
 * states through eventDetails. acceptTicket starts a coroutine on the IO dispatcher and collects
 * the use case's flow, mapping Loading, Success and Error results onto the matching
 * EventDetailsScreenState; nothing is posted before the first emission.
 */
package com.dranotix.presencesdk.transfer.inapp.details.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * A ViewModel to handle view interactions and trigger model transactions
 */
internal class EventDetailsViewModel(
        private val acceptTicketUseCase: AcceptTicket,
        private val subscribeAcceptTicket: SubscribeAcceptTicket
): ViewModel() {

    private val screenState = MutableLiveData<EventDetailsScreenState>()

    val eventDetails: LiveData<EventDetailsScreenState> = screenState

    fun acceptTicket(inviteId: String) : Job  {
        // Adding NonCancellable detaches the coroutine from the job of viewModelScope, so clearing
        // the ViewModel does not stop the collection.
        return viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            acceptTicketUseCase(inviteId).collect(object : FlowCollector<AcceptTicketResult> {
                override suspend fun emit(value: AcceptTicketResult) {
                    when(value) {
                        is AcceptTicketResult.Error -> {
                            // postValue is required off the main thread; values posted in quick
                            // succession can reach observers as only the latest one.
                            screenState.postValue(EventDetailsScreenState.Error(value.errorMsg))
                        }
                        AcceptTicketResult.Loading -> {
                            screenState.postValue(EventDetailsScreenState.Loading)
                        }
                        AcceptTicketResult.Success -> {
                            screenState.postValue(EventDetailsScreenState.Accepted)
                        }
                    }
                }
            })
        }
    }

}
