/*
 * Parses a JSON string into a single event with Gson; the TypeToken supplies the target type, and
 * malformed input throws.
 */
package com.dranotix.presencesdk.transfer.inapp.details.remote

import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson

internal fun String.eventDetailsFromJson(): TmxEventListResponseBody.TmEvent =
    Gson().fromJson<TmxEventListResponseBody.TmEvent>(this, object : TypeToken<TmxEventListResponseBody.TmEvent>() {}.type)
