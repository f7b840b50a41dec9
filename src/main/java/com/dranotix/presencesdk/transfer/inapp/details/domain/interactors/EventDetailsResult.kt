/*
 * Models the three states that GetEventDetails emits while loading one event's details: waiting, a
 * loaded result, or a failure message.
 */
package com.dranotix.presencesdk.transfer.inapp.details.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.details.domain.model.EventDetails

sealed class EventDetailsResult {

    /**
     * Carries no data, so every Loading is the same instance.
     */
    object Loading : EventDetailsResult()

    data class Success(
        val data: EventDetails
    ) : EventDetailsResult()

    data class Error(
        val errorMsg: String
    ) : EventDetailsResult()
}
