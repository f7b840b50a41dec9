/*
 * Wraps the service's Archtics transfer-ticket call so any failure becomes Either.Error with an
 * empty message instead of throwing.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CancellationException

internal class TmxArchticsTicketTransferRepository(private val service: TicketTransferRepository.Service) : TicketTransferRepository<String> {

    override suspend fun fetchTransferTickets(input: String): Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>> =
            try {
                Either.Data(service.getArchticsTransferTickets(input))
            } catch (ex: Exception) {
                // Cancellation is rethrown so the coroutine still stops; otherwise the catch-all
                // would turn it into an error result.
                if (ex is CancellationException) throw ex
                Either.Error("")
            }
}
