/*
 * Declares the suspending source that loads one event's details by id as an EventDetailsDataModel.
 */
package com.dranotix.presencesdk.transfer.inapp.details.data.remote

import com.dranotix.presencesdk.transfer.inapp.details.data.model.EventDetailsDataModel

internal interface EventDetailsRemote {
    suspend fun fetchEventDetails(eventId: String): EventDetailsDataModel
}
