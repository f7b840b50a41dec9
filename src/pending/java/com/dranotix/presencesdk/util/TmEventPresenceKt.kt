/*
 * Converts an event from the event list response into the public PresenceEvent, copying fields one
 * to one under PresenceEvent's own names.
 */
@file:JvmName("TmEventPresenceKt")

package com.dranotix.presencesdk.util

import com.dranotix.presencesdk.PresenceEvent
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody

/**
 * manageTicketUrl becomes null when ticketManagement is null, while the whole ticketManagement
 * object is also passed along unchanged.
 */
internal fun TmxEventListResponseBody.TmEvent.toPresenceEvent() = PresenceEvent(
        eventId = eventId,
        tapEventId = tapEventId,
        hostEventId = hostEventId,
        title = eventName,
        logoUrl = mEventImage,
        manageTicketUrl = ticketManagement?.manageUrl,
        artisticsEventCode = mArchticsEventCode,
        status = eventStatus,
        dateTime = eventDate,
        isPast = isPastEvent,
        isHost = isHostEvent,
        isSeriesChild = isSeriesChild,
        isStreaming = isStreamingEvent,
        isSportX = isSportXREvent,
        brands = mPromoterBranding,
        isHealthCheckRequired = mHealthCheck,
        venue = mVenue,
        attraction = mAttraction,
        hostOrderIds = hostOrders,
        eventOrderIds = eventOrderIds,
        ticketCount = mTicketCount,
        isF2FExchangeEnabled = isF2FExchangeEnabled,
        ticketManagement = ticketManagement,
        colorInfo = mColor
)
