/*
 * Fetches one event's posting tickets through a Retrofit service and returns them as Either.Data,
 * mapping any failure except coroutine cancellation to Either.Error with an empty message.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CancellationException
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

internal class TmxTicketPostingsRepository(private val service: TmxTicketPostingsRepository.Service) : TicketPostingsRepository {

    override suspend fun fetchPostingTickets(eventId: String): Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>> =
            try {
                Either.Data(service.getPostingTickets(eventId))
            } catch (ex: Exception) {
                if (ex is CancellationException) throw ex
                Either.Error("")
            }


    internal interface Service {
        /**
         * Every GET of postings/postings carries an isArchtics header set to true and passes the
         * event id as the event_id query parameter.
         */
        @Headers("isArchtics: true")
        @GET("postings/postings")
        suspend fun getPostingTickets(@Query("event_id") eventId: String): List<TmxPostingDetailsResponseBody.TmxPostingItem>
    }
}
