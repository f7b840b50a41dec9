/*
 * Loads and saves an event's ticket lists through the injected list storage. Both operations build
 * the file name with the same helper, so a save and a later load with equal arguments use the same
 * file. The load returns whatever the storage yields, which may be null.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.eventlist.TmxEventListModel

internal class FileTicketsLocalRepository(
    private val dataStorage: TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket>
): TicketsLocalRepository {

    private fun buildFileName(
        eventInfo: TmxEventListModel.EventInfo,
        orderId: String,
        memberId: String,
        ticketType: String
    ): String {
        // Host events share one member segment whatever the member; for other events, dots in the
        // member ID become dashes.
        val memberId = if (eventInfo.mIsHostEvent) {
            "host"
        } else {
            memberId.replace(".", "-")
        }
        // A slash would act as a path separator in the file name, so slashes become dashes.
        val orderId = orderId.replace("/", "-")
        // Only series children with a non-blank tapEventId get an instance segment, prefixed with
        // a dash; for all other events the segment is empty.
        val instanceId = if (eventInfo.isSeriesChild() && !eventInfo.tapEventId.isNullOrBlank()) "-" + eventInfo.tapEventId else ""
        // Example: member a.b, event E1, order 7/2, non-series, type X gives a-b_E1_7-2__X_.ser,
        // with the empty instance leaving a double underscore.
        return "${memberId}_${eventInfo.mEventId}_${orderId}_${instanceId}_${ticketType}_.ser"
    }

    override suspend fun loadTickets(
        eventInfo: TmxEventListModel.EventInfo,
        orderId: String,
        memberId: String,
        ticketType: String
    ): List<TmxEventTicketsResponseBody.EventTicket>? {
        val filename = buildFileName(eventInfo, orderId, memberId, ticketType)
        return dataStorage.getLatestKnownDataFromLocalFile(filename)
    }

    override suspend fun persistTickets(
        eventInfo: TmxEventListModel.EventInfo,
        tickets: List<TmxEventTicketsResponseBody.EventTicket>,
        orderId: String,
        memberId: String,
        ticketType: String
    ): Boolean {
        val filename = buildFileName(eventInfo, orderId, memberId, ticketType)
        return dataStorage.storeLatestDataToLocalFile(tickets, filename)
    }
}
