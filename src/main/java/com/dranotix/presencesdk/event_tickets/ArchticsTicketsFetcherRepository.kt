/*
 * Fetches the secure tickets of one event through a Retrofit service and wraps the outcome in an
 * Either. fetchTickets turns the event info into a path id, calls the suspend endpoint, and
 * returns the parsed body as Data. Any failure becomes an Error carrying a message, except
 * coroutine cancellation, which is passed on.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

class ArchticsTicketsFetcherRepository(private val service: Service)
    : TicketsFetcherRepository {
    interface Service {
        /**
         * The fixed header is sent on every call, next to the per-call user id header, path id and
         * NFC query flag.
         */
        @Headers("isArchtics: true")
        @GET("events/securetickets/{eventId}.json")
        suspend fun getTickets(
            @Header("X-Tmx-Global-User-Id") globalId: String,
            @Path("eventId") eventId: String,
            @Query("nfcCapableDevice") nfcCapableDevice: Boolean
        ): TmxEventTicketsResponseBody
    }

    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Either<String, TmxEventTicketsResponseBody> {
        return try {
            // A missing event id becomes an empty path segment instead of aborting before the
            // request.
            val eventId = eventInfo.mEventId?:""
            val ticketsBody = service.getTickets(globalId, eventId, isNfcSupported)
            Either.Data(ticketsBody)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception){
            // Exceptions without a message fall back to their toString text.
            Either.Error(e.message ?: e.toString())
        }
    }
}
