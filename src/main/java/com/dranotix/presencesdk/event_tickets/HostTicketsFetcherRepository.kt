/*
 * Fetches the secure ticket list for a hosted event through a suspending Retrofit service and
 * wraps the outcome in an Either. fetchTickets gathers the host orders' ids and legacy ids into
 * joined query values, adds the TAP event id and the NFC flag, then calls getTickets with the
 * global user id as a header and the event id as the path. Cancellation is rethrown; any other
 * exception becomes an Either.Error.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal class HostTicketsFetcherRepository(private val service: Service) :
    TicketsFetcherRepository {

    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody> {
        return try {

            // A null mHostOrders gives an empty list, and orders whose id is null are skipped.
            val orderIds =
                arrayListOf<String>().apply {
                    eventInfo.mHostOrders?.forEach { order ->
                        order.mOrderId?.let { this.add(it) }
                    }
                }

            val tapOrderIds =
                arrayListOf<String>().apply {
                    eventInfo.mHostOrders?.forEach { order ->
                        order.mLegacyOrderId?.let { this.add(it) }
                    }
                }

            val eventId = eventInfo.mEventId ?: ""

            val options: MutableMap<String, String> = mutableMapOf()
            // joinToString uses ", " as separator, so ids ["A", "B"] are sent as "A, B" and no ids
            // as an empty value.
            options["orderIds[]"] = orderIds.joinToString()
            options["tapOrderIds[]"] = tapOrderIds.joinToString()
            // Only a non-blank TAP event id of a series child is sent; otherwise the literal "null"
            options["tapEventIds[]"] = eventInfo.tapEventId?.takeIf {
                it.isNotBlank() && eventInfo.isSeriesChild()
            } ?: "null"
            options["nfcCapableDevice"] = "$isNfcSupported"
            Either.Data(service.getTickets(globalId, eventId, options))
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working; catching it here would turn a
            // cancelled call into an ordinary error result.
            if (e is CancellationException) throw e
            // Any other failure, including an HTTP error thrown by the service, becomes an error with an
            // empty message.
            Either.Error("")
        }
    }

    /**
     * Retrofit builds the request from these annotations: the path is relative to the client's
     * base URL, and each options entry becomes one query parameter.
     */
    internal interface Service {
        @GET("events/securetickets/{eventId}.json")
        suspend fun getTickets(
            @Header("X-Tmx-Global-User-Id") globalId: String,
            @Path("eventId") eventId: String,
            @QueryMap options: Map<String, String>
        ): TmxEventTicketsResponseBody
    }
}
