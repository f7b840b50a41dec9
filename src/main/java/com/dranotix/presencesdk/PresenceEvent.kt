/*
 * Holds one event for callers of the SDK, reusing the nested image, date, venue, attraction,
 * order, health-check, branding and ticket-management types from TmxEventListResponseBody. The
 * class holds data and has no behavior of its own.
 */
package com.dranotix.presencesdk

import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.Attraction
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.EventDate
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.EventImage
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.HealthCheck
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.HostOrder
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.PromoterBranding
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.TicketManagement
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody.Venue

/**
 * Every property is nullable, so an event can be built with any field absent, and each Boolean
 * flag can be true, false or null. Being a data class, its equals, hashCode, toString and copy
 * cover all 24 properties.
 */
data class PresenceEvent(val identifier: String?,
                         val uniqueIdentifier: String?,
                         val hostIdentifier: String?,
                         val name: String?,
                         val imageInfo: EventImage?,
                         val url: String?,
                         val code: String?,
                         val status: String?,
                         val color: String?,
                         val dateInfo: EventDate?,
                         val isPastEvent: Boolean?,
                         val isHostEvent: Boolean?,
                         val isSeriesChild: Boolean?,
                         val isStreaming: Boolean?,
                         val isSportXREvent: Boolean?,
                         val promoterBranding: PromoterBranding?,
                         val healthCheck: HealthCheck?,
                         val venue: Venue?,
                         val attraction: Attraction?,
                         val hostOrderInfos: List<HostOrder>?,
                         val hostOrderIDs: List<String>?,
                         val ticketCount: Int?,
                         val isF2FExchangeEnabled: Boolean?,
                         val ticketManagement: TicketManagement?)
