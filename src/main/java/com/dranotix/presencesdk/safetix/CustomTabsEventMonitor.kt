/*
 * Logs the navigation events a Custom Tabs session reports. describeNavigationEvent turns each
 * integer code from 1 to 6 into a readable label, and the label is written at info level; the
 * extras bundle is ignored.
 */
package com.dranotix.presencesdk.safetix

import android.os.Bundle
import android.util.Log
import androidx.browser.customtabs.CustomTabsCallback

class CustomTabsEventMonitor : CustomTabsCallback() {
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        Log.i(LOG_TAG, describeNavigationEvent(navigationEvent))
    }

    /**
     * Any code outside 1 to 6 is logged as "Unknown Event"; for example, 7 or 0 gives that label.
     */
    private fun describeNavigationEvent(navigationEvent: Int): String = when (navigationEvent) {
        1 -> {
            "Navigation Started"
        }

        2 -> {
            "Navigation Finished"
        }

        3 -> {
            "Navigation Failed"
        }

        4 -> {
            "Navigation Aborted"
        }

        5 -> {
            "Tab Shown"
        }

        6 -> {
            "Tab Hidden"
        }

        else -> {
            "Unknown Event"
        }
    }

    private companion object {
        const val LOG_TAG = "CustomTabsEventMonitor"
    }
}
