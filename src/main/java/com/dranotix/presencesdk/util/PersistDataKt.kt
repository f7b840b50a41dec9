/*
 * Stores the ticket or event to jump to in the activity's private preferences, using the
 * asynchronous apply.
 */
@file:JvmName("PersistDataKt")

package com.dranotix.presencesdk.util

import android.app.Activity
import android.content.Context
import com.dranotix.presencesdk.eventlist.TmxEventListModel

fun Activity.persistTicketId(ticketId: String) {
    val sharedPref = getPreferences(Context.MODE_PRIVATE)
    sharedPref?.run {
        with(this.edit()) {
            // An empty id writes nothing, so any ticket stored earlier stays.
            if (ticketId.isNotEmpty()) {
                putString("ticket_to_select", ticketId)
            }
            apply()
        }
    }
}

fun Activity.persistEventId(eventItem: TmxEventListModel.EventInfo?) {
    val sharedPref = getPreferences(Context.MODE_PRIVATE)
    sharedPref?.run {
        with(this.edit()) {
            val hostEventIdValue: String? = eventItem?.mHostEventId

            val tapEventIdValue: String? = eventItem?.tapEventId

            val eventIdValue: String? = eventItem?.mEventId

            // Priority is host event id, then tap event id, then event id. If all are null or
            // empty, or eventItem is null, the previous search string is kept.
            when {
                hostEventIdValue.isNullOrEmpty().not() -> {
                    putString("JUMPTOEVENT_search_string", hostEventIdValue)
                }
                tapEventIdValue.isNullOrEmpty().not() -> {
                    putString("JUMPTOEVENT_search_string", tapEventIdValue)
                }
                eventIdValue.isNullOrEmpty().not() -> {
                    putString("JUMPTOEVENT_search_string", eventIdValue)
                }
            }
            apply()
        }
    }
}
