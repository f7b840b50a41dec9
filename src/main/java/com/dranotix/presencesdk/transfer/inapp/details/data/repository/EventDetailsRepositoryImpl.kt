/*
 * Supplies domain event details by fetching from the remote source after a fixed pause and then
 * mapping the result.
 */
package com.dranotix.presencesdk.transfer.inapp.details.data.repository

import com.dranotix.presencesdk.transfer.inapp.details.data.mapper.mapToDomain
import com.dranotix.presencesdk.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.presencesdk.transfer.inapp.details.domain.model.EventDetails
import com.dranotix.presencesdk.transfer.inapp.details.domain.repository.EventDetailsRepository
import kotlinx.coroutines.delay

internal class EventDetailsRepositoryImpl(
    private val remote: EventDetailsRemote
) : EventDetailsRepository {

    override suspend fun getEventDetails(eventId: String): EventDetails {
        // Every call waits 300 ms first; the wait is cancellable, so a cancelled caller never
        // reaches the fetch, and fetch errors propagate unchanged.
        delay(300L)
        return remote.fetchEventDetails(eventId).mapToDomain()
    }
}
