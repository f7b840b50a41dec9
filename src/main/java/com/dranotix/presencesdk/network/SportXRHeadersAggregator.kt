/*
 * Adds the SportXR access-token header to a caller's header map, using the host backend token from
 * TokenManager, but only when ConfigManager holds a non-blank SportXR consumer key.
 */
package com.dranotix.presencesdk.network

import android.content.Context
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

class SportXRHeadersAggregator(private val context: Context) {

    fun addHeaders(headers: MutableMap<String, String>) {
        // A null or blank consumer key returns early and leaves the map untouched.
        if(ConfigManager.getInstance(context).sportsXRServiceSettings.consumerKey.isNullOrBlank()){
            return
        }
        // Indexed assignment replaces any value already stored under this key.
        headers[featureHeader] =
            TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST)
    }

    companion object {
        private const val featureHeader = "access-token-sportxr"
    }
}
