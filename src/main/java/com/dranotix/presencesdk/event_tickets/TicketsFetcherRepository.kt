package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CoroutineScope
import retrofit2.Retrofit

/**
 * Responsible for fetching raw ticket data.
 *
 * Differs depending on the type of the event.
 *
 * See [Factory.create] for more details.
 */
internal interface TicketsFetcherRepository {
    /**
     * isNfcSupported defaults to false, but coroutineScope has no default and must always be
     * supplied.
     */
    suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String,
        isNfcSupported: Boolean = false,
        coroutineScope: CoroutineScope,
    ): Either<String, TmxEventTicketsResponseBody>

    /**
     * configManager is used only when building a host repository. Archtics creation ignores
     * region.
     */
    class Factory(private val configManager: ConfigManager) {
        /**
         * Creates [TicketsFetcherRepository] depending on the [eventInfo].
         * For host events will return one repository, and for archtics events
         * another.
         *
         * @param  eventInfo type of which affects what kind of repository will be returned.
         *
         * @return [TicketsFetcherRepository] implementation depending on the [eventInfo].
         */
        fun create(
            eventInfo: TmxEventListModel.EventInfo,
            retrofit: Retrofit,
        ): TicketsFetcherRepository =
            if (eventInfo.mIsHostEvent) {
                createHostRepository(retrofit)
            } else {
                createArchticsRepository(retrofit)
            }

        private fun createArchticsRepository(retrofit: Retrofit): TicketsFetcherRepository {
            return ArchticsTicketsFetcherRepository(
                service = retrofit.create(
                    ArchticsTicketsFetcherRepository.Service::class.java,
                ),
            )
        }

        private fun createHostRepository(retrofit: Retrofit): TicketsFetcherRepository {
            val mapper = retrofit.create(
                HostTicketsFetcherRepository.Service::class.java,
            )
            // Host events in the US or Canada get the one-by-one repository. Every other region
            // gets HostTicketsFetcherRepository. Both are built from the same service.
            return if (configManager.isUS || configManager.isCanada) {
                OneByOneHostTicketsFetcherRepo(mapper)
            } else {
                HostTicketsFetcherRepository(
                    mapper,
                )
            }
        }
    }
}
