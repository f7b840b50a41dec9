/*
 * Observes ticket fetch results and passes them to EventTicketsView, reporting failure or success
 * to the jump-to-event delegate in either case.
 */
package com.dranotix.presencesdk.event_tickets

import androidx.lifecycle.Observer
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.util.Either

internal class TicketsResponseObserver(
    private val view: EventTicketsView
) : Observer<Either<String, TicketsFetcher.Response>> {

    override fun onChanged(value: Either<String, TicketsFetcher.Response>) {
        onEitherResult(value)
    }

    fun onEitherResult(either: Either<String, TicketsFetcher.Response>) {
        // The first block handles the String error side, the second the fetched response; on
        // success the pager, add-to-phone banner and event update run before SUCCESS is sent.
        either.wrap(
            {
                view.showTicketsError()
                JumpToOrderEventDelegate.handler.sendResponseMessage(
                    JumpToOrderOrEventResult(
                        JumpToOrderOrEventResultType.NETWORK_ERROR,
                        "Something went wrong."
                    )
                )
            },
            {
                view.showTicketsPager(it.eventInfo, it.ticketInfoList, it.resealableTickets, it.transferableTickets, it.ticketToSelect)
                view.maybeShowAddToPhoneBanner(view.getString(R.string.presence_sdk_save_to_phone_banner_message), it.ticketInfoList)
                view.broadcastEventUpdate(it.eventInfo)
                JumpToOrderEventDelegate.handler.sendResponseMessage(
                    JumpToOrderOrEventResult(
                        JumpToOrderOrEventResultType.SUCCESS,
                        "Completed"
                    )
                )
            }
        )
    }
}
