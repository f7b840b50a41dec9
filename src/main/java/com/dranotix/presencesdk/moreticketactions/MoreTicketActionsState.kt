/*
 * Models the more-ticket-actions screen as one immutable value pairing a web view state with a
 * seat selection state, both starting at Idle. Changing one field via copy leaves the other as it
 * was.
 */
package com.dranotix.presencesdk.moreticketactions

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody

data class MoreTicketActionsState(
    val webViewState: WebViewState = WebViewState.Idle,
    val seatSelectionState: SeatSelectionState = SeatSelectionState.Idle
) {

    sealed class WebViewState {
        object Idle : WebViewState()
        object Start : WebViewState()
        object StartTransferSell : WebViewState()
        object Close : WebViewState()
        data class CloseWithDeeplink(val deeplink: String) : WebViewState()
    }

    sealed class SeatSelectionState {
        object Idle : SeatSelectionState()
        data class SelectSeats(val selectedEvents: List<TmxEventTicketsResponseBody.EventTicket>) : SeatSelectionState()
        data class TransferViaSMS(val selectedEventIds: List<String>) : SeatSelectionState()
        object MoveNext: SeatSelectionState()
        /**
         * smsData is nullable, so this state can be emitted without any SMS details.
         */
        data class SentTextViaSMS(val smsData: MoreTicketActionsJSInterface.SmsData?) : SeatSelectionState()
    }
}
