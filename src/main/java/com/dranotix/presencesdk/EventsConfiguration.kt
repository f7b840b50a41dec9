/*
 * Holds a context and an events listener. The private constructor leaves the chaining Builder as
 * the only way to create one.
 */
package com.dranotix.presencesdk

import android.content.Context

class EventsConfiguration private constructor(var context: Context?, var eventsListener: EventsListener?) {
    /**
     * Both fields default to null, so build succeeds even if a setter was never called.
     */
    data class Builder (
        var mContext: Context? = null,
        var mEventsListener: EventsListener? = null) {

        fun context(context: Context) =
            apply { this.mContext = context }

        fun eventsListener(eventsListener: EventsListener) =
            apply {this.mEventsListener = eventsListener}

        fun build() =
            EventsConfiguration(
                context = mContext,
                eventsListener = mEventsListener,)
    }
}
