/*
 * Turns the helper's accept progress stream into per-invite results, so a screen can follow
 * accepts started elsewhere.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.presencesdk.transfer.inapp.common.AcceptTicketHelperModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SubscribeAcceptTicket internal constructor(private val repository: AcceptTicketRepository) {

    /**
     * The when is exhaustive over LOADING and DONE, so adding a loading type breaks compilation
     * here until it is mapped.
     */
    suspend operator fun invoke(): Flow<SubscribeAcceptTicketResult> = repository.subscribe().map { model ->
        when (model.loadingType) {
            AcceptTicketHelperModel.LoadingType.LOADING
            -> SubscribeAcceptTicketResult.Loading(model.inviteId)
            AcceptTicketHelperModel.LoadingType.DONE
            -> SubscribeAcceptTicketResult.Success(model.inviteId)
        }
    }
}
