/*
 * Keeps one process-wide state for the more-ticket-actions screen and turns events into new
 * states. Callers send events through dispatch, which replaces the held value. Observers collect
 * moreTicketActionsState, a read-only view of the same flow. Each event produces a whole new state
 * that sets a web view signal, a seat selection signal, both, or neither.
 */
package com.dranotix.presencesdk.moreticketactions

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object MoreTicketActionsFlow {
    /**
     * Starts with the default state, so a collector that subscribes before any event sees that
     * value first.
     */
    private val mutableStateFlow = MutableStateFlow(MoreTicketActionsState())
    val moreTicketActionsState: StateFlow<MoreTicketActionsState> = mutableStateFlow.asStateFlow()

    /**
     * Every branch builds a fresh state instead of copying the current one, so any field it does
     * not name falls back to its constructor default. Emitting to a state flow never suspends, and
     * collectors only ever see the latest value; a value equal to the current one is not delivered
     * again.
     */
    suspend fun dispatch(
        event: MoreTicketActionsEvent
    ) {
        when (event) {
            MoreTicketActionsEvent.OnMoreTicketActionsClicked -> {
                mutableStateFlow.emit(
                    MoreTicketActionsState(
                        webViewState = MoreTicketActionsState.WebViewState.Start
                    )
                )
            }

            MoreTicketActionsEvent.OnTransferSellArchticsClicked -> {
                mutableStateFlow.emit(MoreTicketActionsState(webViewState = MoreTicketActionsState.WebViewState.StartTransferSell))
            }

            MoreTicketActionsEvent.OnMoreTicketActionsPageStarted -> {
                // Emits the same default state the flow starts with, which replaces the Start
                // signal set by the click.
                mutableStateFlow.emit(MoreTicketActionsState())
            }

            MoreTicketActionsEvent.OnCancelTransferSelected -> {
                mutableStateFlow.emit(MoreTicketActionsState(webViewState = MoreTicketActionsState.WebViewState.Close))
            }

            is MoreTicketActionsEvent.OnCloseWithDeeplinkSelected -> {
                mutableStateFlow.emit(MoreTicketActionsState(webViewState = MoreTicketActionsState.WebViewState.CloseWithDeeplink(event.deeplink)))
            }

            MoreTicketActionsEvent.OnDeepLinkShown -> {
                mutableStateFlow.emit(MoreTicketActionsState())
            }

            is MoreTicketActionsEvent.OnSMSTransferSelected -> {
                // Sets both signals at once: the web view closes, and the seat selection carries
                // the event ids for an SMS transfer.
                mutableStateFlow.emit(MoreTicketActionsState(webViewState = MoreTicketActionsState.WebViewState.Close, seatSelectionState = MoreTicketActionsState.SeatSelectionState.TransferViaSMS(event.eventIds)))
            }

            MoreTicketActionsEvent.OnNextClicked -> {
                mutableStateFlow.emit(MoreTicketActionsState())
            }

            is MoreTicketActionsEvent.OnSeatSelectionViewOpened -> {
                mutableStateFlow.emit(MoreTicketActionsState(seatSelectionState = MoreTicketActionsState.SeatSelectionState.SelectSeats(event.eventTickets)))
            }

            MoreTicketActionsEvent.OnSeatsSelected -> {
                mutableStateFlow.emit(MoreTicketActionsState(seatSelectionState = MoreTicketActionsState.SeatSelectionState.MoveNext))
            }

            is MoreTicketActionsEvent.OnSentSMSSelected -> {
                mutableStateFlow.emit(MoreTicketActionsState(webViewState = MoreTicketActionsState.WebViewState.Close, seatSelectionState = MoreTicketActionsState.SeatSelectionState.SentTextViaSMS(event.smsData)))
            }
        }
    }
}
