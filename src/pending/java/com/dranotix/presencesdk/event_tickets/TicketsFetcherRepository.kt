package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.util.Either
import hy.t0_2
import o00.u_2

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
        coroutineScope: t0_2,
    ): Either<String, TmxEventTicketsResponseBody>

    /**
     * configManager is used only when building a host repository. Archtics creation ignores
     * region.
     */
    internal class Factory(private val configManager: ConfigManager) {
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
            retrofit: u_2,
        ): TicketsFetcherRepository =
            if (eventInfo.mIsHostEvent) {
                createHostRepository(retrofit)
            } else {
                createArchticsRepository(retrofit)
            }

        private fun createArchticsRepository(retrofit: u_2): TicketsFetcherRepository {
            return ArchticsTicketsFetcherRepository(
                service = retrofit.g(
                    ArchticsTicketsFetcherRepository.Service::class.java,
                ),
            )
        }

        private fun createHostRepository(retrofit: u_2): TicketsFetcherRepository {
            val mapper = retrofit.g(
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
