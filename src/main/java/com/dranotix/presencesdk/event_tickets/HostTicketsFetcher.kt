/*
 * Fetches the host's tickets for an event and returns them through local storage. fetchTickets
 * runs on Dispatchers.IO and calls the steps in order: launchFetch gets and adjusts the api
 * response, persistTickets writes the mapped tickets, and loadLocalTickets reads them back. The
 * returned list is the stored one, so the write has to finish before the read. A failed api call
 * still goes on with an empty list, which is not written, so tickets already stored for that order
 * can be returned.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.presencesdk.eventlist.TmxEventListModel.EventInfo
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import secureentry.SecureEntryClock

/**
 * Fetches tickets from the api for the host
 */
internal class HostTicketsFetcher(
    private val ticketsFetcherRepository: TicketsFetcherRepository,
    private val ticketsLocalRepository: TicketsLocalRepository,
    private val eventTicketMapper: EventTicketMapper,
    private val availablePostingTransferMapper: AvailablePostingTransferMapper,
    private val secureEntryClock: SecureEntryClock,
    private val eventDescription: String,
    private val encodedOrderSetter: EncodedOrderSetter,
    private val voidedOrderAdder: VoidedOrderAdder,
    private val userInfoManager: UserInfoManager
) : TicketsFetcher {

    /**
     * Runs the remote fetch as an async job in the caller's scope. On success it adjusts the
     * response in place before wrapping it: clock sync, encoded order id, pending-transfer
     * handling, then voided-order setup. Errors pass through as Either.Error.
     */
    private suspend fun launchFetch(
        eventInfo: EventInfo,
        globalId: String,
        isNfcSupported: Boolean,
        coroutineScope: CoroutineScope
    ): Deferred<Either<String, TmxEventTicketsResponseBody>> {
        return coroutineScope.async {
            ticketsFetcherRepository.fetchTickets(eventInfo, globalId, isNfcSupported, this)
                .wrap({ error: String -> Either.Error(error) }) {
                    // The clock is synced only when the response holds a rotating entry ticket.
                    if (it.hasRotatingEntryTicket())
                        secureEntryClock.sync()

                    encodedOrderSetter.setEncodedOrderIdToHostOrderIfNeeded(it)

                    // If the event does not use mUseTmtt, pending-transfer tickets are removed.
                    // Otherwise they are kept and marked with a sent count of 1.
                    val removePendingTransfers = !eventInfo.mUseTmtt
                    // The count is taken before any removal, so it includes pending transfers. For
                    // example, 5 tickets with 2 pending give mTicketCount 5 but a list of 3.
                    it.tickets?.let { tickets -> eventInfo.mTicketCount = tickets.size }

                    if (removePendingTransfers) {
                        //remove pending transfer tickets
                        it.tickets?.let { tickets ->
                            val ticketList = tickets.toMutableList()
                            // Iterating from the end means removeAt never shifts the indices still
                            // to be visited.
                            for (index in ticketList.size - 1 downTo 0) {
                                if (ticketList[index].mTransferStatus == "TRANSFER PENDING") {
                                    ticketList.removeAt(index)
                                }
                            }
                            it.tickets = ticketList
                        }
                    } else {
                        val tickets = it.tickets
                        tickets?.let {
                            for (ticket in tickets) {
                                if (ticket.mTransferStatus == "TRANSFER PENDING") {
                                    ticket.mTransferSentCount = 1
                                }
                            }
                        }
                    }

                    // This runs after the filtering, so it sees only the tickets that remain.
                    voidedOrderAdder.setupTicketAsVoidedOrderIfNeeded(it)
                    Either.Data(it)
                } as Either<String, TmxEventTicketsResponseBody>
        }
    }

    private suspend fun loadLocalTickets(
        eventInfo: EventInfo,
        orderId: String,
        ticketType: String,
        coroutineScope: CoroutineScope
    ): Deferred<List<EventTicket>?> {
        return coroutineScope.async {
            // The arguments match those persistTickets writes with, so the read finds what was
            // just stored.
            ticketsLocalRepository.loadTickets(eventInfo, orderId, "", ticketType)
        }
    }

    private suspend fun persistTickets(
        ticketList: MutableList<EventTicket>?,
        eventInfo: EventInfo,
        orderId: String,
        ticketType: String
    ) {
        // A null or empty list is not written, which leaves any earlier stored tickets in place.
        ticketList
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                ticketsLocalRepository.persistTickets(
                    eventInfo,
                    it,
                    orderId,
                    "",
                    ticketType
                )
            }
    }

    override suspend fun fetchTickets(
        eventInfo: EventInfo,
        isNfcSupported: Boolean
    ): Either<String, TicketsFetcher.Response> {
        return withContext(Dispatchers.IO) {
            val globalId = userInfoManager.globalId

            launchFetch(eventInfo, globalId, isNfcSupported, this).await()
                .let { apiEither ->
                    val apiTickets = apiEither.takeIf { it.isData }
                        ?.let { (it as Either.Data).d }
                        ?.tickets ?: emptyList()

                    // Write to local storage
                    val apiTicketsMutable = apiTickets.toMutableList()
                    // The mapper's return value is not kept. apiTicketsMutable is what gets
                    // persisted and later split into resale and transfer lists.
                    eventTicketMapper.map(apiTicketsMutable, eventInfo, eventDescription)
                    // Uses the first host order's id, or an empty string when there are no host
                    // orders. The same key is used for both the write and the read.
                    val orderId = eventInfo.mHostOrders?.firstOrNull()?.mOrderId ?: ""
                    persistTickets(
                        apiTicketsMutable,
                        eventInfo,
                        orderId,
                        TicketsFetcher.ticketInfoListName
                    )
                    // Read from local storage
                    loadLocalTickets(
                        eventInfo,
                        orderId,
                        TicketsFetcher.ticketInfoListName,
                        this
                    ).await()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            // The resale and transfer lists come from the api tickets, while
                            // ticketInfoList comes from storage.
                            val availablePostingTransfer =
                                availablePostingTransferMapper.getAvailablePostingTransferTickets(
                                    apiTicketsMutable
                                )
                            Either.Data(
                                TicketsFetcher.Response(
                                    eventInfo = eventInfo,
                                    ticketInfoList = it,
                                    resealableTickets = availablePostingTransfer.postingTickets,
                                    transferableTickets = availablePostingTransfer.transferTickets
                                )
                            )
                        } ?: run {
                        // An empty or missing stored list gives an error with an empty message.
                        // This includes an api failure when nothing was stored before.
                        Either.Error("")
                    }
                }
        }
    }
}
