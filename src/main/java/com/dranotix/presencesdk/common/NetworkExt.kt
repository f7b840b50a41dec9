/*
 * Builds a User-Agent from the app label, the system http.agent property and the app version, and
 * stores it under the User-Agent key in a header map.
 */
package com.dranotix.presencesdk.common

import android.content.Context

internal const val HEADER_USER_AGENT = "User-Agent"

internal inline fun MutableMap<String, String>.appendUserAgent(context: Context)
= put(HEADER_USER_AGENT, context.buildUserAgent())

/**
 * returns {app_name} {http.agent without trailing ')'}; PSDK {psdk_version})
 */
internal fun Context.buildUserAgent(): String {
    val httpAgent = System.getProperty("http.agent") ?: ""
    var trimmedAgent = ""
    // Scans from the end for the last character that is not ')', which drops every trailing ')'.
    // For example, 'Dalvik/2.1.0 (Linux; U; Android 11)' becomes 'Dalvik/2.1.0 (Linux; U; Android
    // 11'. An empty agent, or one made only of ')', leaves ''.
    for (idx in httpAgent.indices.reversed()) {
        if (httpAgent[idx] != ')') {
            trimmedAgent = httpAgent.substring(0, idx + 1)
            break
        }
    }
    return "${appName()} " +
            "$trimmedAgent; " +
            "PSDK ${appVersion()})"
}
