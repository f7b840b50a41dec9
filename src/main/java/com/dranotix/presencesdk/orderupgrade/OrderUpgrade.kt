/*
 * Opens the order-upgrade web page in an external browser, first storing the user's access token
 * as a cookie on the host when a token exists. openOrderUpgradeWebView tries the HOST backend
 * token, then falls back to ARCHTICS. With a token it sets the cookie asynchronously, and
 * CookieSetCallback then calls openVenueUrlExternal, so the page opens only after the cookie write
 * completes. Without a token the page opens at once.
 */
package com.dranotix.presencesdk.orderupgrade

import android.content.Context
import android.webkit.CookieManager
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.util.TmxWebUriHelper

class OrderUpgrade {

    private fun buildCookieHeader(token: String): String {
        return "amsotc=$token;"
    }

    internal fun openVenueUrlExternal(forVenue: String?, context: Context) {
        val baseUrl = TmxGlobalConstants.HOST_AM_TICKETMASTER
        // A null or blank venue gives the bare host URL; otherwise the venue is appended with no
        // separator, so venue "abc" gives host + "abc".
        val targetUrl = if (forVenue.isNullOrBlank()) baseUrl else "$baseUrl$forVenue"

        TmxWebUriHelper.openWebUriExternal(context, targetUrl)
    }

    fun openOrderUpgradeWebView(
        context: Context,
        forClientID: String?
    ) {
        var token = TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST)
        if (token.isNullOrBlank()) {
            token = TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS)
        }
        val cookieHeader = if (!token.isNullOrBlank()) buildCookieHeader(token) else ""

        val cookieManager = CookieManager.getInstance()

        if (cookieHeader.isNotBlank()) {
            // The callback opens the page whatever Boolean it receives, so the page opens even if
            // the cookie was not accepted.
            cookieManager.setCookie(
                TmxGlobalConstants.HOST_AM_TICKETMASTER,
                cookieHeader,
                CookieSetCallback(cookieManager, this, cookieHeader, forClientID, context)
            )
            // Asks the cookie store to write in-memory cookies to persistent storage.
            cookieManager.flush()
        } else {
            openVenueUrlExternal(forClientID, context)
        }
    }
}
