/*
 * Routes analytics events through one shared handler: sendAnalyticsEvent stores each event, or
 * null, in LiveData that observers read through the read-only liveData view.
 */
package com.dranotix.presencesdk.eventanalytic

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object PresenceAnalytics {
    interface Handler {
        val liveData: LiveData<AnalyticsData?>
        fun sendAnalyticsEvent(analyticsData: AnalyticsData?)
    }
    data class AnalyticsData @JvmOverloads constructor(
        val actionName: String,
        val data: Bundle? = null
    )

    val handler: Handler = DefaultHandler()

    private class DefaultHandler : Handler {
        private val mutableLiveData: MutableLiveData<AnalyticsData?> = MutableLiveData()

        override val liveData: LiveData<AnalyticsData?>
            get() = mutableLiveData
        override fun sendAnalyticsEvent(analyticsData: AnalyticsData?) {
            // Setting value must happen on the main thread, and a newer event replaces one that
            // observers have not yet received.
            mutableLiveData.value = analyticsData
        }
    }
}
