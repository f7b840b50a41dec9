/*
 * OkHttp interceptor that copies each outgoing request and stamps it with JSON content headers,
 * locale, SDK version, consumer API key, user agent and a device id, then forwards it down the
 * chain. The device id is the only header it leaves alone when the caller already set it.
 */
package com.dranotix.presencesdk.network.retrofit

import android.content.Context
import com.dranotix.presencesdk.common.buildUserAgent
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.DeviceIdUtils
import com.dranotix.presencesdk.util.LocaleHelper
import okhttp3.Interceptor
import okhttp3.Response

class EnvironmentInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Request customization: add request headers
        val requestBuilder = original.newBuilder()
            .header("Content-Type", "application/json")
            .header("Accept", "application/vnd.amgr.v1.2+json")
            .header("Accept-Language", LocaleHelper.getAcceptLanguageHeader())
            .header("X-Tmx-Client-SDK", "Android v" + CommonUtils.getPsdkVersionString())

        // header() replaces existing values, so a caller's own X-API-Key or User-Agent is
        // overwritten here.
        requestBuilder.header(
            "X-API-Key",
            ConfigManager.getInstance(context).getConsumerApiKey()
        )
            .header("User-Agent",context.buildUserAgent())

        // The device id is added only when absent, so a device id supplied with the request is
        // kept.
        if(original.header("x-tmx-device-id") == null){
            requestBuilder.header("x-tmx-device-id", DeviceIdUtils.getUniqueUserId(context))
        }

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
