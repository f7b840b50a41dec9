/*
 * Holds the event, order id and listener for a tickets request. Because the constructor is
 * private, the only way to create one is through the Builder.
 */
package com.dranotix.presencesdk

import com.dranotix.presencesdk.eventlist.PSDKEvent

class EventTicketsConfiguration private constructor(
    var psdkEvent: PSDKEvent?,
    var orderId: String?,
    var eventTicketsListener: EventTicketsListener?
) {
    /**
     * Each setter returns the same Builder through apply, so calls chain; build copies the current
     * values and leaves unset ones null.
     */
    data class Builder(
        var psdkEvent: PSDKEvent? = null,
        var orderId: String? = null,
        var eventTicketsListener: EventTicketsListener? = null
    ) {

        fun psdkEvent(psdkEvent: PSDKEvent) =
            apply { this.psdkEvent = psdkEvent }

        fun orderId(orderId: String) =
            apply { this.orderId = orderId }

        fun eventTicketsListener(eventTicketsListener: EventTicketsListener) =
            apply { this.eventTicketsListener = eventTicketsListener }

        fun build() =
            EventTicketsConfiguration(
                psdkEvent = this.psdkEvent,
                orderId = this.orderId,
                eventTicketsListener = this.eventTicketsListener,
            )
    }
}
