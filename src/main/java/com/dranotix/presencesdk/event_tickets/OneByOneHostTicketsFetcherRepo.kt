/*
 * Fetches the tickets of one event by sending a separate request for each host order and merging
 * the answers. fetchTickets builds a query map for each order and starts that request with
 * fetchOrderTickets as an async child of the caller's scope. It then awaits all of them and
 * appends the tickets, voided orders and polling orders of each successful body into one new body.
 * A failed order does not stop the others. The result is Data unless every order failed.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fetches the tickets of every host order with a separate request and merges the responses.
 */
internal class OneByOneHostTicketsFetcherRepo(private val service: HostTicketsFetcherRepository.Service) :
        TicketsFetcherRepository {
    
    private suspend fun fetchOrderTickets(
        globalId: String,
        eventId: String,
        queries: Map<String, String>,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, TmxEventTicketsResponseBody>> {
        return coroutineScope.async {
            try {
                val response = service.getTickets(globalId, eventId, queries)
                Either.Data(response)
            } catch (ex: Exception) {
                // Rethrowing cancellation lets cancelling the scope stop these requests; without
                // it a cancelled job would become an ordinary Error result.
                if (ex is CancellationException) throw ex
                Either.Error("")
            }
        }
    }

    suspend override fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody> {
        val list = ArrayList<Deferred<Either<String, TmxEventTicketsResponseBody>>>()

        eventInfo.mHostOrders?.forEach {
            val arrayQueries = mutableMapOf<String, String>()
            arrayQueries["orderIds[]"] = it.mOrderId ?: ""
            arrayQueries["tapOrderIds[]"] = it.mLegacyOrderId ?: ""

            // Sends the literal "null" unless the event is a series child with a non-blank
            // tapEventId.
            val eventTapEventId = if (eventInfo.tapEventId.isNullOrBlank() || !eventInfo.isSeriesChild()) {
                "null"
            } else {
                eventInfo.tapEventId
            }
            arrayQueries["tapEventIds[]"] = eventTapEventId
            arrayQueries["nfcCapableDevice"] = isNfcSupported.toString()
            list.add(
                fetchOrderTickets(
                    globalId,
                    eventInfo.mEventId ?: "",
                    arrayQueries,
                    coroutineScope
                )
            )
        }

        // fetchOrderTickets turns every other exception into an Either, so each Deferred completes
        // normally and awaitAll gives one result per host order.
        val asAwaitAll = list.awaitAll()

        val eventTicketsBody = TmxEventTicketsResponseBody()

        // Failed responses are skipped; the lists of successful ones are merged into one body.
        asAwaitAll.forEach {
            it.wrap({ }, { ticketResponseBody ->
                ticketResponseBody.getTickets()?.let { eventTicketsBody.getTickets()?.addAll(it) }
                ticketResponseBody.getVoidedOrders()?.let { eventTicketsBody.getVoidedOrders()?.addAll(it) }
                ticketResponseBody.getPollingOrders()?.let { eventTicketsBody.getPollingOrders()?.addAll(it) }
                eventTicketsBody
            })
        }

        // Data when at least one order answered; when every order failed, the error, as for a single request.
        val everyOrderFailed = asAwaitAll.isNotEmpty() && asAwaitAll.all { it.isError }
        return if (everyOrderFailed) Either.Error("") else Either.Data(eventTicketsBody)
    }
}
