/*
 * Accepts a ticket invite through the remote API and reports progress in two places: the invite
 * cache's accepted status and the AcceptTicketHelper stream that subscribe returns. The helper is
 * told first and the cache moves to LOADING. Only after the remote call succeeds does the cache
 * move to DONE and the helper get notified.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.data

import com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.presencesdk.transfer.inapp.acceptticket.remote.AcceptTicketApi
import com.dranotix.presencesdk.transfer.inapp.common.AcceptTicketHelper
import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel

internal class AcceptTicketRepositoryImpl(private val remote: AcceptTicketApi, private val cache: InvitesCache) : AcceptTicketRepository {

    override suspend fun acceptTicket(inviteId: String): String {
        AcceptTicketHelper.setInviteBeingAccepted(inviteId)
        cache.updateAcceptedStatus(inviteId, InvitesDataModel.AcceptedStatus.LOADING)
        val transferOfferId = try {
            // The transfer offer id returned here is what the caller receives.
            remote.acceptTicket(inviteId)
        } catch (e: Exception) {
            // A failed accept puts the invite back to IDLE, so it is neither stuck loading nor
            // shown as accepted, and can be tried again.
            cache.updateAcceptedStatus(inviteId, InvitesDataModel.AcceptedStatus.IDLE)
            throw e
        }
        cache.updateAcceptedStatus(inviteId, InvitesDataModel.AcceptedStatus.DONE)
        AcceptTicketHelper.setInviteAcceptingDone(inviteId)
        return transferOfferId
    }

    /**
     * Subscribers read AcceptTicketHelper's stream directly rather than any state held by this
     * repository.
     */
    override suspend fun subscribe() = AcceptTicketHelper.inviteBeingAccepted
}
