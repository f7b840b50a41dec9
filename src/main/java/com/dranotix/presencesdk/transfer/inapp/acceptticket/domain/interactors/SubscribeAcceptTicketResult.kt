/*
 * Accept progress for one invite, keyed by its id; there is no error state.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.domain.interactors

sealed class SubscribeAcceptTicketResult {
    data class Loading(val inviteId: String) : SubscribeAcceptTicketResult()
    data class Success(val inviteId: String) : SubscribeAcceptTicketResult()
}
