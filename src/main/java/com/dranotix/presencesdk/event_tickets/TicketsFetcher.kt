/*
 * Builds a TicketsFetcher for one event and defines the Response it returns. Factory.create
 * assembles the shared parts once: a raw-ticket repository picked by event type, a file-backed
 * local ticket store, the mappers, a secure entry clock, two host order helpers bound to the
 * event, and the user info manager. It then hands them to either HostTicketsFetcher or
 * ArchticsTicketsFetcher, based on mIsHostEvent. The archtics branch also builds transfer and
 * postings repositories from the same Retrofit instance. It also reads the stored archtics member,
 * so it needs more collaborators than the host branch.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.Either
import retrofit2.Retrofit
import secureentry.SecureEntryClock

/**
 * Responsible for fetching tickets for the given [TmxEventListModel.EventInfo].
 *
 * Supports 2 types of events - host events and archtics events.
 * For archtics events the result may also contain
 * - transferable tickets
 * - resealable tickets
 * - ticket to select.
 */
interface TicketsFetcher {

    /**
     * Every field is nullable and defaults to null, so Response() with no arguments is valid.
     * Callers must treat a null list as distinct from an empty one, and may get a Response where
     * only some fields are set.
     */
    data class Response(
        val eventInfo: TmxEventListModel.EventInfo? = null,

        /**
         * Represents ticket info list of the tickets for the event.
         */
        val ticketInfoList: List<EventTicket>? = null,

        /**
         * Represents list of resealable tickets for the event.
         */
        val resealableTickets: List<EventTicket>? = null,

        /**
         * Represents list of transferable tickets for the event.
         */
        val transferableTickets: List<EventTicket>? = null,

        /**
         * Represents the ticket to select for the event.
         */
        val ticketToSelect: EventTicket? = null,
    )

    /**
     * Unlike Response, both lists default to empty rather than null, so consumers can iterate them
     * without null checks.
     */
    data class PostingTransferTickets(
        val postingTickets: List<EventTicket> = emptyList(),
        val transferTickets: List<EventTicket> = emptyList(),
    )

    /**
     * The result is either a String or a Response, so callers must handle both sides of the
     * Either.
     */
    suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        isNfcSupported: Boolean,
    ): Either<String, Response>

    /**
     * The ConfigManager is held for the factory's lifetime. It is passed to the repository
     * factory, where it selects the host repository variant by region, and it is also passed to
     * the archtics fetcher.
     */
    class Factory(
        private val configManager: ConfigManager,
    ) {
        /**
         * Each call builds a new, independent graph of collaborators, so two fetchers created for
         * the same event share no mappers or repositories.
         */
        fun create(
            eventInfo: TmxEventListModel.EventInfo,
            retrofit: Retrofit,
            context: Context,
            eventDescription: String,
        ): TicketsFetcher {
            // This applies the same mIsHostEvent test as the branch below, so the repository type
            // always matches the fetcher type. Host events under a US or Canada config get
            // OneByOneHostTicketsFetcherRepo, and other host events get
            // HostTicketsFetcherRepository.
            val ticketsFetcherRepository = TicketsFetcherRepository.Factory(configManager).create(eventInfo, retrofit)
            val transferService =
                retrofit.create(TicketTransferRepository.Service::class.java)

            // The class token lets the storage handle items typed as EventTicket. The storage is
            // wrapped directly by the file-based local repository on the next line.
            val ticketsListDataStore = TmxListDataStorage<EventTicket>(
                context,
                EventTicket::class.java,
            )
            val ticketsLocalRepository = FileTicketsLocalRepository(ticketsListDataStore)
            val ticketTransferMapper = TicketTransferMapper()
            val eventTicketMapper = EventTicketMapper()
            val voidTicketMapper = VoidTicketMapper()
            val availablePostingTransferMapper = AvailablePostingTransferMapper()
            val secureEntryClock = CommonUtils.getSecureEntryClock(context)
            // Both host helpers capture this eventInfo at construction, so the resulting fetcher
            // is tied to this single event.
            val encodedOrderSetter = HostEncodedOrderSetter(eventInfo)
            val voidedOrderAdder = HostVoidedOrderAdder(eventInfo, voidTicketMapper)

            val userInfoManager = UserInfoManager.getInstance(context)

            // The host flag decides which fetcher type is returned. The second argument to create
            // is eventInfo, so it always agrees with the repository chosen above.
            return if (eventInfo.mIsHostEvent) {
                createHostFetcher(
                    ticketsFetcherRepository = ticketsFetcherRepository,
                    ticketsLocalRepository = ticketsLocalRepository,
                    eventTicketMapper = eventTicketMapper,
                    availablePostingTransferMapper = availablePostingTransferMapper,
                    secureEntryClock = secureEntryClock,
                    eventDescription = eventDescription,
                    encodedOrderSetter = encodedOrderSetter,
                    voidedOrderAdder = voidedOrderAdder,
                    userInfoManager = userInfoManager,
                )
            } else {
                createArchticsFetcher(
                    ticketsFetcherRepository = ticketsFetcherRepository,
                    transferService = transferService,
                    ticketsLocalRepository = ticketsLocalRepository,
                    ticketTransferMapper = ticketTransferMapper,
                    eventTicketMapper = eventTicketMapper,
                    voidTicketMapper = voidTicketMapper,
                    availablePostingTransferMapper = availablePostingTransferMapper,
                    secureEntryClock = secureEntryClock,
                    eventDescription = eventDescription,
                    context = context,
                    retrofit = retrofit,
                    userInfoManager = userInfoManager,
                )
            }
        }

        private fun createHostFetcher(
            ticketsFetcherRepository: TicketsFetcherRepository,
            ticketsLocalRepository: TicketsLocalRepository,
            eventTicketMapper: EventTicketMapper,
            availablePostingTransferMapper: AvailablePostingTransferMapper,
            secureEntryClock: SecureEntryClock,
            eventDescription: String,
            encodedOrderSetter: EncodedOrderSetter,
            voidedOrderAdder: VoidedOrderAdder,
            userInfoManager: UserInfoManager,
        ): TicketsFetcher =
            HostTicketsFetcher(
                ticketsFetcherRepository = ticketsFetcherRepository,
                ticketsLocalRepository = ticketsLocalRepository,
                eventTicketMapper = eventTicketMapper,
                availablePostingTransferMapper = availablePostingTransferMapper,
                secureEntryClock = secureEntryClock,
                eventDescription = eventDescription,
                encodedOrderSetter = encodedOrderSetter,
                voidedOrderAdder = voidedOrderAdder,
                userInfoManager = userInfoManager,
            )

        /**
         * Both extra repositories are built from the given Retrofit instance, so they share its
         * base URL and client configuration with the tickets repository.
         */
        private fun createArchticsFetcher(
            ticketsFetcherRepository: TicketsFetcherRepository,
            transferService: TicketTransferRepository.Service,
            ticketsLocalRepository: TicketsLocalRepository,
            ticketTransferMapper: TicketTransferMapper,
            eventTicketMapper: EventTicketMapper,
            voidTicketMapper: VoidTicketMapper,
            availablePostingTransferMapper: AvailablePostingTransferMapper,
            secureEntryClock: SecureEntryClock,
            eventDescription: String,
            context: Context,
            retrofit: Retrofit,
            userInfoManager: UserInfoManager,
        ): TicketsFetcher {
            val ticketTransferRepository = TmxArchticsTicketTransferRepository(transferService)

            val postingTransferService = retrofit.create(
                TmxTicketPostingsRepository.Service::class.java,
            )
            val postingTransferRepository = TmxTicketPostingsRepository(
                postingTransferService,
            )
            val ticketPostingMapper = TicketPostingMapper()
            // archticsMember is evaluated once here, so the fetcher uses whatever member info was
            // in storage when create ran, and later login changes are not reflected.
            return ArchticsTicketsFetcher(
                ticketsFetcherRepository = ticketsFetcherRepository,
                postingsRepository = postingTransferRepository,
                transferRepository = ticketTransferRepository,
                ticketsLocalRepository = ticketsLocalRepository,
                ticketTransferMapper = ticketTransferMapper,
                ticketPostingMapper = ticketPostingMapper,
                eventTicketMapper = eventTicketMapper,
                voidMapper = voidTicketMapper,
                availablePostingTransferMapper = availablePostingTransferMapper,
                secureEntryClock = secureEntryClock,
                archticsMember = UserInfoManager.getInstance(context)
                    .getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS),
                eventDescription = eventDescription,
                configManager = configManager,
                userInfoManager = userInfoManager,
            )
        }
    }

    /**
     * The public getter exposes the private key, so callers read the name without the constant
     * being part of the API.
     */
    companion object {
        val ticketInfoListName: String
            get() = TICKET_INFO_LIST_KEY

        /**
         * This value is spelled the same as the Response.ticketInfoList property name.
         */
        private const val TICKET_INFO_LIST_KEY = "ticketInfoList"
    }
}
