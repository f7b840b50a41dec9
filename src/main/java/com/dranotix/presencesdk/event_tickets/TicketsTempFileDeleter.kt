package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Responsible for deleting the locally stored tickets files
 * through the given list data storage.
 */
internal class TicketsTempFileDeleter(
    private val listDataStorage: TmxListDataStorage<EventTicket>,
) : FileDeleter {
    override suspend fun deleteFile(fileName: String) {
        // deleteFile runs synchronously on the caller's thread, and resumption happens only after
        // it returns. Wrapping it in a suspend function does not move the work elsewhere.
        suspendCoroutine<Unit> { continuation ->
            listDataStorage.deleteFile(fileName)
            continuation.resume(Unit)
        }
    }
}
