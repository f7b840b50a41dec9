package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository

import com.dranotix.presencesdk.transfer.inapp.common.AcceptTicketHelperModel
import my.i0_2

interface AcceptTicketRepository {
    suspend fun acceptTicket(inviteId: String): String
    /**
     * Emits AcceptTicketHelperModel states, each pairing an invite id with a loading type.
     */
    suspend fun subscribe(): i0_2<AcceptTicketHelperModel>
}
