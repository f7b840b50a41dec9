/*
 * Runs one invite acceptance each time the flow is collected. It emits Loading, then either
 * Success or an Error carrying the failure's toString text. The offer id the repository returns is
 * not used.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AcceptTicket  internal constructor(private val repository: AcceptTicketRepository) {

    operator fun invoke(inviteId: String): Flow<AcceptTicketResult> = flow {
        emit(AcceptTicketResult.Loading)
        try {
            repository.acceptTicket(inviteId = inviteId)
            emit(AcceptTicketResult.Success)
        } catch (cause: Throwable) {
            emit(AcceptTicketResult.Error(cause.toString()))
        }
    }

}
