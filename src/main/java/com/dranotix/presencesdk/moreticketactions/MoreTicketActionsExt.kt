/*
 * Connects ticket screens to the shared MoreTicketActionsFlow state stream and adds helpers that
 * match tickets by id. Each subscribeMoreTicketActions collects the state with collectLatest and
 * reacts only to the web-view or seat-selection states that screen handles. After handling a state
 * it dispatches an event back to the flow. The pager view opens the web view, shows deep links and
 * starts transfer or SMS sending. The seat selection view applies seats group by group, and the
 * transfer dialog moves to the next screen.
 */
package com.dranotix.presencesdk.moreticketactions

import android.widget.Toast
import com.dranotix.presencesdk.common.TmxSpecificSeatGroupAdapter
import com.dranotix.presencesdk.common.TmxSpecificSeatSelectionView
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.event_tickets.TmxTicketsPagerView
import com.dranotix.presencesdk.transfer.TmxTransferDialogView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Keeps receiver order and duplicates. An empty eventIds gives an empty list. Matching is on
 * mTicketId, even though the parameter is named eventIds.
 */
fun List<TmxEventTicketsResponseBody.EventTicket>.getEventTicketsFromTicketIds(eventIds: List<String>): List<TmxEventTicketsResponseBody.EventTicket> {
    return this.filter { it.mTicketId in eventIds }
}

// Returns a map where keys are seat group names and values are lists of tickets
// selected by user for transfer; groups without selected tickets are left out
fun TmxSpecificSeatGroupAdapter.getSelectedTicketsForTransferBySeatGroup(
    selectedTickets: List<TmxEventTicketsResponseBody.EventTicket>,
): Map<String, List<TmxEventTicketsResponseBody.EventTicket>> {
    val selectedTicketsBySeatGroup = HashMap<String, List<TmxEventTicketsResponseBody.EventTicket>>()
    for (ticketMap in getTicketsMap()) {
        // Membership is tested with `in`, so it uses EventTicket equality. ifEmpty turns an empty
        // match into null, and ?.let then skips the put. Example: group "A" holds t1 and t2 and
        // only t2 is selected, so the result is {"A": [t2]}.
        ticketMap.value.filter {
            it in selectedTickets
        }.ifEmpty { null }?.let { selectedTicketsBySeatGroup[ticketMap.key] = it }
    }
    return selectedTicketsBySeatGroup
}

/**
 * Null or blank ids become empty strings instead of being dropped. The result therefore keeps the
 * receiver's size and order.
 */
fun List<TmxEventTicketsResponseBody.EventTicket>.getTicketIdsFromEventTickets(): ArrayList<String> {
    return map {
        it.mTicketId.takeIf { ticketId -> !ticketId.isNullOrBlank() } ?: ""
    }.toCollection(ArrayList())
}

fun TmxTicketsPagerView.subscribeMoreTicketActions() {
    // collectLatest cancels this block when a newer state arrives. The web-view and seat-selection
    // checks are independent ifs, so one state can trigger both branches.
    viewLifecycleOwner.lifecycleScope.launch {
        MoreTicketActionsFlow.moreTicketActionsState.collectLatest { moreTicketActionsState ->

            //Discriminate to open webview for more ticket actions
            if (moreTicketActionsState.webViewState is MoreTicketActionsState.WebViewState.Start) {
                moreTicketActionsModule.openWebView()
                // The dispatch runs in its own coroutine on the fragment's lifecycleScope. That
                // keeps it running even if collectLatest cancels this block.
                this@subscribeMoreTicketActions.lifecycleScope.launch { MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnMoreTicketActionsPageStarted) }
            } else if (moreTicketActionsState.webViewState is MoreTicketActionsState.WebViewState.CloseWithDeeplink) {
                // If there is an action from the command page, we show the deep link to the user.
                Toast.makeText(context, "Jump to event with id ${(moreTicketActionsState.webViewState as MoreTicketActionsState.WebViewState.CloseWithDeeplink).deeplink}", Toast.LENGTH_LONG)
                    .show()
                this@subscribeMoreTicketActions.lifecycleScope.launch { MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnDeepLinkShown) }
            }


            //If selected tickets are opened for transfer, we should start transfer.
            if (moreTicketActionsState.seatSelectionState is MoreTicketActionsState.SeatSelectionState.TransferViaSMS) {
                // Every element of transferableTickets is cast to EventTicket. A ticket is kept
                // when its mTicketId is among the state's selectedEventIds.
                val getSelectedTicketsToTransfer = presenter.transferableTickets.filter {
                    val ticket = it as TmxEventTicketsResponseBody.EventTicket
                    val selectedEventIds =
                        (moreTicketActionsState.seatSelectionState as MoreTicketActionsState.SeatSelectionState.TransferViaSMS).selectedEventIds
                    selectedEventIds.contains(ticket.mTicketId)
                }
                // launchWhenStarted suspends until the lifecycle is at least STARTED. The selected
                // tickets are computed before this launch and sent with the event after
                // startTransfer.
                this@subscribeMoreTicketActions.lifecycleScope.launchWhenStarted {
                    presenter.startTransfer()

                    MoreTicketActionsFlow.dispatch(
                        MoreTicketActionsEvent.OnSeatSelectionViewOpened(
                            getSelectedTicketsToTransfer
                        )
                    )
                }
            }

            //If selected tickets are opened for sending text via SMS, we should start sending.
            if (moreTicketActionsState.seatSelectionState is MoreTicketActionsState.SeatSelectionState.SentTextViaSMS) {
                this@subscribeMoreTicketActions.lifecycleScope.launchWhenStarted {
                    // The smsData comes from the current state. OnCancelTransferSelected is
                    // dispatched only after startSendTextSMS returns.
                    presenter.startSendTextSMS((moreTicketActionsState.seatSelectionState as MoreTicketActionsState.SeatSelectionState.SentTextViaSMS).smsData)

                    MoreTicketActionsFlow.dispatch(
                        MoreTicketActionsEvent.OnCancelTransferSelected
                    )
                }
            }

        }
    }
}

fun TmxSpecificSeatSelectionView.subscribeMoreTicketActions() {
    // Collection runs only while this view is at least STARTED and pauses otherwise.
    lifecycleScope.launchWhenStarted {
        MoreTicketActionsFlow.moreTicketActionsState.collectLatest {
            if (it.seatSelectionState is MoreTicketActionsState.SeatSelectionState.SelectSeats) {
                val groupedSeatsForTransfer = getTransferableSelectedSeatsForMoreTicketActionsFlow(
                    (it.seatSelectionState as MoreTicketActionsState.SeatSelectionState.SelectSeats).selectedEvents
                )

                // Every group's seats are selected before the single OnSeatsSelected dispatch.
                for ((seatGroupName, seats) in groupedSeatsForTransfer) {
                    selectSeatsFromMoreTicketActionsFlow(
                        seatGroupName,
                        seats
                    )
                }
                MoreTicketActionsFlow.dispatch(
                    MoreTicketActionsEvent.OnSeatsSelected,
                )
            }
        }
    }
}


fun TmxTransferDialogView.subscribeMoreTicketActions() {
    viewLifecycleOwner.lifecycleScope.launch {
        MoreTicketActionsFlow.moreTicketActionsState.collectLatest { moreTicketActionsState ->
            if (moreTicketActionsState.seatSelectionState is MoreTicketActionsState.SeatSelectionState.MoveNext) {
                // nextScreen runs before OnNextClicked is dispatched, inside the collect block.
                nextScreen()

                MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnNextClicked)
            }
        }
    }

}
