/*
 * Builds an Intent that opens a URL in a web view, and first places an access token as a cookie
 * for the given host when a token is available. openWebWithCookie reads the token and formats it.
 * It then hands CookieManager a CookieSetCallback that points back to this resolver's openWebView.
 */
package com.dranotix.presencesdk.util

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

class CookieResolver {
    /**
     * For cookieName "session" and value "abc" this yields "session=abc;".
     */
    private fun formatCookie(cookieName: String, value: String): String = "$cookieName=$value;"

    internal fun openWebView(url: String, context: Context): Intent =
        TmxWebUriHelper.openWebUriWebView(context, url)

    fun openWebWithCookie(
        context: Context,
        host: String,
        url: String,
        cookieName: String
    ): Intent {
        // Prefer the Archtics token and fall back to the Host token
        val accessToken = TokenManager.getInstance(context)
            .getAccessToken(TMLoginApi.BackendName.ARCHTICS)
            ?.takeIf { it.isNotBlank() }
            ?: TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST)
        // If the token is blank or missing from both backends, the cookie stays empty and nothing
        // is set for the host.
        val cookie = if (!accessToken.isNullOrBlank()) {
            formatCookie(cookieName, accessToken)
        } else {
            ""
        }
        val cookieManager = CookieManager.getInstance()
        if (cookie.isNotBlank()) {
            cookieManager.setCookie(
                host,
                cookie,
                CookieSetCallback(
                    manager = cookieManager,
                    resolver = this,
                    cookie = cookie,
                    host = host,
                    url = url,
                    context = context
                )
            )
            // Writes the cookie store to persistent storage.
            cookieManager.flush()
        } else {
            openWebView(url, context)
        }
        return openWebView(url, context)
    }
}
