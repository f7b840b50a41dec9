/*
 * Builds EventDetailsViewModel for ViewModelProvider from the two use cases it holds. create
 * ignores modelClass and always returns an EventDetailsViewModel cast to T, whatever class was
 * requested.
 */
package com.dranotix.presencesdk.transfer.inapp.details.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket

class EventDetailsViewModelProviderFactory(
    private val acceptTicketUseCase: AcceptTicket,
    private val subscribeAcceptTicket: SubscribeAcceptTicket
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EventDetailsViewModel(acceptTicketUseCase, subscribeAcceptTicket) as T
    }
}
