/*
 * Wraps the shared network request base so that in-app transfer calls can pass Kotlin lambdas, and
 * builds their headers. The success and error lambdas are wrapped as Volley listeners. The header
 * map is rebuilt from the token, config, device and user singletons on each getHeaders call, so it
 * always uses the current values.
 */
package com.dranotix.presencesdk.transfer.inapp.common

import android.content.Context
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.presencesdk.common.appendUserAgent
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.DeviceIdUtils

/**
 * The body defaults to an empty string and the method to GET. The two true flags are passed to the
 * base class unchanged.
 */
class TransferInAppNetworkRequest(
    private val context: Context,
    url: String,
    successCallback: (String) -> Unit,
    errorCallback: (Throwable) -> Unit,
    requestBody: String = "",
    httpMethod: Int = Request.Method.GET
) : TmxNetworkRequest(
    context,
    httpMethod,
    url,
    requestBody,
    true, true,
    Response.Listener { successCallback(it) },
    Response.ErrorListener { errorCallback(it) }) {

    override fun getHeaders(): MutableMap<String, String> {
        val headers = mutableMapOf<String, String>()
        val accessToken = TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS)
        // When no token is stored, the header is left out rather than sent with an empty value.
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Access-Token-Archtics", accessToken);
        }
        // The same versioned media type and language preference go out on every request.
        headers.put("Accept", "application/vnd.amgr.v1.2+json")
        headers.put("Accept-Language", "en-US;q=1.0, fr-CA;q=0.9")
        val configManager = ConfigManager.getInstance(context)
        headers.put("X-API-Key", configManager.consumerApiKey)
        headers.put(
            "X-Tmx-Client-SDK",
            "Android v" + CommonUtils.getPsdkVersionString()
        )
        headers.put("X-Tmx-Device-Id", DeviceIdUtils.getUniqueUserId(context))
        val userInfoManager = UserInfoManager.getInstance(context)
        headers.put("Member-Id", userInfoManager.memberId)
        // The user agent is added last, once the other headers are already in the map.
        headers.appendUserAgent(context)
        return headers
    }
}
