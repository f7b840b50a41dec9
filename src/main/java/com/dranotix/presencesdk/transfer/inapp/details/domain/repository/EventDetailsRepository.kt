package com.dranotix.presencesdk.transfer.inapp.details.domain.repository

import com.dranotix.presencesdk.transfer.inapp.details.domain.model.EventDetails

/**
 * An interface for UseCase to fetch event details from model repository
 */
interface EventDetailsRepository {
    /**
     * This method triggers repository fetches details of an event
     * @param eventId an id for the event object
     */
    suspend fun getEventDetails(eventId: String): EventDetails
}
