/*
 * Converts a parsed event from the event-list response into the details data model. It wraps the
 * event in TmxEventListModel.EventInfo and copies its fields across in constructor order,
 * formatting only the event date through DateUtil with the given context.
 */
package com.dranotix.presencesdk.transfer.inapp.details.remote

import android.content.Context
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.transfer.inapp.details.data.model.EventDetailsDataModel
import com.dranotix.presencesdk.util.DateUtil

internal fun TmxEventListResponseBody.TmEvent.mapToData(
    context: Context
) = with(TmxEventListModel.EventInfo(this)) {
    EventDetailsDataModel(
        mEventName,
        mEventImageLink,
        mStreamingEvent,
        mTicketCount,
        mTransferCount,
        mTransferCompleteCount,
        mTransferSentCount,
        mResaleCount,
        mResaleSoldCount,
        DateUtil.getFormattedDate(context, mEventDate),
        mEventVenue
    )
}
