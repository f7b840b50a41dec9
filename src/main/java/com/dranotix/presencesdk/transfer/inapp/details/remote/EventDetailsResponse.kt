package com.dranotix.presencesdk.transfer.inapp.details.remote

import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import fp.a_2
import yo.e_2

/**
 * Parses this JSON text as one TmxEventListResponseBody.TmEvent.
 */
internal fun String.eventDetailsFromJson(): TmxEventListResponseBody.TmEvent =
    e_2().m<TmxEventListResponseBody.TmEvent>(this, object : a_2<TmxEventListResponseBody.TmEvent>() {}.type)
