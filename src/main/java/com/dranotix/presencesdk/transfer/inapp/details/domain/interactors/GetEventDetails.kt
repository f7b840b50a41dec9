/*
 * Wraps the repository lookup in a cold flow, so each collection runs the lookup again and always
 * emits Loading before a single Success or Error.
 */
package com.dranotix.presencesdk.transfer.inapp.details.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.details.domain.repository.EventDetailsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetEventDetails(private val repository: EventDetailsRepository) {

    operator fun invoke(inviteId:String): Flow<EventDetailsResult> = flow {
        emit(EventDetailsResult.Loading)
        try {
            val eventDetails = repository.getEventDetails(inviteId)
            emit(EventDetailsResult.Success(eventDetails))
        } catch (e: Throwable) {
            // Any Throwable raised in the try, whether from the repository or from emitting
            // Success, ends up here as an Error holding the exception's toString text.
            emit(EventDetailsResult.Error(e.toString()))
        }
    }
}
