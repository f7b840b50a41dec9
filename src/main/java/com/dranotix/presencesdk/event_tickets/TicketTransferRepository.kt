/*
 * Declares a suspending fetch of transfer items for an input of type I. It also declares a
 * Retrofit service that sends a GET to transfers.json with the event id as a query parameter and
 * an isArchtics header.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody
import com.dranotix.presencesdk.util.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface TicketTransferRepository<in I> {

    interface Service {
        @Headers(
            "isArchtics: true"
        )

        @GET("transfers.json")
        suspend fun getArchticsTransferTickets(@Query("eventId") eventId: String): List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>
    }

    suspend fun fetchTransferTickets(input: I): Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> >
}
