/*
 * Loads one event's tickets for the current user, merges them with the user's resale postings and
 * transfers, stores the result locally and returns what the local store then holds. Event tickets
 * are always fetched, while postings and transfers are fetched only when the marketplace flag and
 * the member's permissions allow, and all of these requests run at once on the IO dispatcher. A
 * failed request only empties its own source. The call returns an error only when the local store
 * holds no tickets afterwards.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody
import com.dranotix.presencesdk.transfer.TmxTransferDetailsResponseBody
import com.dranotix.presencesdk.util.Either
import com.dranotix.presencesdk.util.isNativePostingEnabledInCurrentMarketPlace
import com.dranotix.presencesdk.util.isNativeTransferEnabledInCurrentMarketPlace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import secureentry.SecureEntryClock

/**
 * A null archticsMember means no posting or transfer requests are made and posted or sold tickets
 * are hidden. The member's localId, or an empty string, keys the local store.
 */
internal class ArchticsTicketsFetcher(
    private val ticketsFetcherRepository: TicketsFetcherRepository,
    private val postingsRepository: TicketPostingsRepository,
    private val transferRepository: TicketTransferRepository<String>,
    private val ticketsLocalRepository: TicketsLocalRepository,
    private val ticketTransferMapper: TicketTransferMapper,
    private val ticketPostingMapper: TicketPostingMapper,
    private val eventTicketMapper: EventTicketMapper,
    private val voidMapper: VoidTicketMapper,
    private val availablePostingTransferMapper: AvailablePostingTransferMapper,
    private val secureEntryClock: SecureEntryClock,
    private val archticsMember: UserInfoManager.MemberInfo?,
    private val eventDescription: String,
    private val configManager: ConfigManager,
    private val userInfoManager: UserInfoManager
) : TicketsFetcher {

    /**
     * Starts the request in the caller's scope and returns at once. When the request succeeds, it
     * changes eventInfo.mTicketCount and responseBody.tickets in place before wrapping the body as
     * data.
     */
    private suspend fun loadEventTickets(
        globalId: String,
        eventInfo: TmxEventListModel.EventInfo,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, TmxEventTicketsResponseBody>> =
        coroutineScope.async {
            // The secure entry clock is synced only when the response holds a rotating entry
            // ticket. A failed request becomes Either.Error carrying the repository's message.
            ticketsFetcherRepository.fetchTickets(eventInfo, globalId, isNfcSupported, this).wrap(
                { Either.Error(it) },
                { responseBody ->
                    responseBody.takeIf(TmxEventTicketsResponseBody::hasRotatingEntryTicket)
                        ?.let { secureEntryClock.sync() }

                    // mTicketCount is set before filtering. For example, five tickets with two
                    // SOLD and no member give a count of 5 but a list of 3.
                    responseBody.tickets?.let { tickets ->
                        eventInfo.mTicketCount = tickets.size

                        responseBody.tickets = tickets.toMutableList().also { mutableList ->
                            // Walk backwards so removals keep the remaining indices valid
                            var i = mutableList.size
                            // The pre-decrement makes i start at size-1. For three tickets, i
                            // takes the values 2, 1 and 0.
                            while (--i >= 0) {
                                val ticket = mutableList[i]
                                val status = ticket.mPostingStatus
                                // Without an Archtics member, drop posted, pending and sold tickets
                                if (archticsMember == null &&
                                    (status == "POSTED" || status == "PENDING POSTED" || status == "PENDING CANCELED" || status == "SOLD")
                                ) {
                                    // After a removal, the transfer check below would read and
                                    // possibly remove a different ticket at the same index, so the
                                    // loop moves straight on.
                                    mutableList.removeAt(i)
                                    continue
                                }
                                // If PENDING, remove only if we're not using TMTT
                                if (ticket.mTransferStatus == "TRANSFER PENDING") {
                                    if (eventInfo.mUseTmtt) {
                                        // With TMTT, a pending transfer stays in the list and is
                                        // counted as sent once.
                                        ticket.mTransferSentCount = 1
                                    } else { // do not show PENDING if we are not using TMTT
                                        mutableList.removeAt(i)
                                    }
                                }
                            }
                        }
                    }

                    // All voided orders are mapped together into one ticket at the front. If the
                    // body had no ticket list, that ticket becomes the whole list. An empty voided
                    // list adds nothing.
                    responseBody.voidedOrders?.let { voidedOrders ->
                        voidedOrders
                            .takeIf(List<TmxEventTicketsResponseBody.HostVoidedOrder>::isNotEmpty)
                            ?.let { voidedOrderInfo ->
                                responseBody.tickets?.add(
                                    0,
                                    voidMapper.map(voidedOrderInfo, eventInfo)
                                )
                                    ?: run {
                                        responseBody.tickets = listOf(
                                            voidMapper.map(voidedOrderInfo, eventInfo)
                                        )
                                    }
                            }
                    }

                    // Data is returned even when filtering has left the list empty.
                    Either.Data(responseBody)
                }
            ) as Either<String, TmxEventTicketsResponseBody>
        }

    /**
     * Returns null and starts nothing when there is no member or the member cannot resell. A
     * successful but null payload becomes an empty list.
     */
    private suspend fun loadPostingTickets(
        eventId: String,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>>>? =
        archticsMember?.takeIf(UserInfoManager.MemberInfo::canResell)?.let {
            coroutineScope.async {
                postingsRepository.fetchPostingTickets(eventId).wrap(
                    { Either.Error(it) },
                    { Either.Data(it ?: emptyList()) }
                ) as Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>>
            }
        }

    /**
     * Also returns null when the event uses TMTT. In that case pending transfers are kept among
     * the event tickets, as above.
     */
    private suspend fun loadTransferTickets(
        eventInfo: TmxEventListModel.EventInfo,
        eventId: String,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>>>? =
        archticsMember?.takeIf(UserInfoManager.MemberInfo::canTransfer)?.let {
            eventInfo.takeIf { !it.mUseTmtt }?.let {
                coroutineScope.async {
                    transferRepository.fetchTransferTickets(eventId).wrap(
                        { Either.Error(it) },
                        { Either.Data(it ?: emptyList()) }
                    ) as Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>>
                }
            }
        }

    /**
     * Reads with the same empty second argument, member id and ticket type that persistTickets
     * writes with, so it returns the list just stored.
     */
    private suspend fun loadLocalTickets(
        eventInfo: TmxEventListModel.EventInfo,
        memberId: String,
        ticketType: String,
        coroutineScope: CoroutineScope
    ): Deferred<List<EventTicket>?> = coroutineScope.async {
        ticketsLocalRepository.loadTickets(
            eventInfo,
            "",
            memberId,
            ticketType
        )
    }

    /**
     * A null or empty list is not written. Whatever was stored earlier then stays in place and is
     * what gets read back.
     */
    private suspend fun persistTickets(
        ticketList: List<EventTicket>?,
        eventInfo: TmxEventListModel.EventInfo,
        memberId: String,
        ticketType: String
    ) {
        ticketList?.takeIf(List<EventTicket>::isNotEmpty)?.let {
            ticketsLocalRepository.persistTickets(
                eventInfo,
                it,
                "",
                memberId,
                ticketType
            )
        }
    }

    /**
     * A missing event id becomes an empty string, which is then used for the posting and transfer
     * requests.
     */
    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        isNfcSupported: Boolean
    ): Either<String, TicketsFetcher.Response> {
        return withContext(Dispatchers.IO) {
            val eventId = eventInfo.mEventId ?: ""
            val globalId = userInfoManager.globalId

            val eventDeferred: Deferred<Either<String, TmxEventTicketsResponseBody>> =
                loadEventTickets(globalId, eventInfo, isNfcSupported, this)

            val postingDeferred: Deferred<Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>>>? =
                takeIf { configManager.isNativePostingEnabledInCurrentMarketPlace(eventInfo) }?.run {
                    loadPostingTickets(eventId, this@withContext)
                }
            val transferDeferred: Deferred<Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>>>? =
                takeIf { configManager.isNativeTransferEnabledInCurrentMarketPlace(eventInfo) }?.run {
                    loadTransferTickets(eventInfo, eventId, this@withContext)
                }

            // An error result becomes null and its message is discarded, so a failed source counts
            // as empty.
            val eventResponse = eventDeferred.await().run {
                if (isData) (this as Either.Data<TmxEventTicketsResponseBody>).d else null
            }
            val postingResponse = postingDeferred?.await()?.run {
                if (isData) (this as Either.Data<List<TmxPostingDetailsResponseBody.TmxPostingItem>>).d else null
            }
            val transferResponse = transferDeferred?.await()?.run {
                if (isData) (this as Either.Data<List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>>).d else null
            }

            val tickets = eventResponse
                ?.tickets
                ?: emptyList()
            val posting = postingResponse
                ?.let(ticketPostingMapper::map)
                ?: emptyList()
            val transfers = transferResponse
                ?.let { ticketTransferMapper.map(eventInfo, it) }
                ?: emptyList()

            // A posting is added only if no ticket already in the list has the same id, ignoring
            // case. The check includes postings added earlier, and each posting goes to the front.
            // Transfers are then put at the front with no duplicate check. For example, tickets
            // [A], postings [B, a] and transfers [T1, T2] give [T2, T1, B, A].
            val sessionsTickets = tickets
                .toMutableList()
                .apply {
                    posting.forEach { ticket ->
                        if (none { it.mTicketId.equals(ticket.mTicketId, true) })
                            add(0, ticket)
                    }
                }
                .toMutableList()
                .apply {
                    transfers.forEach { transfer -> add(0, transfer) }
                }

            // Receives the merged list together with the event and its description before the list
            // is stored.
            eventTicketMapper.map(sessionsTickets, eventInfo, eventDescription)

            // Both persisting and reading back use this member id and the shared
            // ticketInfoListName, so they address the same stored list.
            val memberId = archticsMember?.localId ?: ""
            val ticketType = TicketsFetcher.ticketInfoListName
            persistTickets(sessionsTickets, eventInfo, memberId, ticketType)

            // load the stored tickets back from the local repository
            val postingTransferTickets = loadLocalTickets(eventInfo, memberId, ticketType, this).await()

            // check to see if the user has tickets
            postingTransferTickets?.takeIf(Collection<EventTicket>::isNotEmpty)?.run {
                // The stored list is split into the tickets available for posting and those
                // available for transfer. Both lists, along with the full list, go into the
                // response.
                val postingTransferTicketDestructured = availablePostingTransferMapper.getAvailablePostingTransferTickets(this)

                return@withContext Either.Data(
                    TicketsFetcher.Response(
                        eventInfo,
                        this,
                        postingTransferTicketDestructured.postingTickets,
                        postingTransferTicketDestructured.transferTickets
                    )
                )
            }

            // no stored tickets
            return@withContext Either.Error("")
        }
    }
}
