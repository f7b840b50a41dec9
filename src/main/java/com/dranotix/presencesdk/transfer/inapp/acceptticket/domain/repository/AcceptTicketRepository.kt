/*
 * Declares how to accept an invite by id and how to observe accept progress as a shared stream of
 * states.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository

import com.dranotix.presencesdk.transfer.inapp.common.AcceptTicketHelperModel
import kotlinx.coroutines.flow.SharedFlow

interface AcceptTicketRepository {
    suspend fun acceptTicket(inviteId: String): String
    suspend fun subscribe(): SharedFlow<AcceptTicketHelperModel>
}
