/*
 * Chooses a session-aware Retrofit builder from the ConfigManager's SportXR flag and passes the
 * context and session data through unchanged.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import com.dranotix.presencesdk.network.retrofit.RetrofitObject
import com.dranotix.presencesdk.network.retrofit.SessionInterceptor

internal class ConfigurationWrapper(private val configManager: ConfigManager) {

    internal fun getRetrofit(context: Context, sessionData: SessionInterceptor.Data) = when {
        // Any configuration without that flag gets the general session builder.
        configManager.isSportXR -> RetrofitObject.buildSportXRSessionRetrofit(context, sessionData)
        else -> RetrofitObject.buildSessionRetrofit(context, sessionData)
    }
}
