/*
 * Opens the ticket actions web view with an access token set as a cookie. openWebWithCookie picks
 * a token and writes it into the WebView CookieManager for the host, then flushes it. It returns
 * an Intent for MoreTicketActionsWebView that carries the URL as an extra.
 */
package com.dranotix.presencesdk.moreticketactions

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.ValueCallback

import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

internal class MoreTicketActionsCookieResolver {

    private fun buildCookieString(cookieName: String, value: String): String {
        // Gives the form setCookie takes, e.g. name "tok" and value "abc" give "tok=abc;".
        return "$cookieName=$value;"
    }

    internal fun createWebIntent(url: String, context: Context): Intent {
        val intent = Intent(context, MoreTicketActionsWebView::class.java)
        intent.putExtra("more_ticket_actions_webView_URL", url)
        return intent
    }

    fun openWebWithCookie(context: Context, host: String, url: String, cookieName: String): Intent {
        // Prefer a non-blank Archtics token, otherwise fall back to the Host token
        val tempToken: String? = TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS)
            ?.takeIf { it.isNotBlank() }
            ?: TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST)
        // When both tokens are null or blank, the cookie stays empty and nothing is written.
        val cookie = if (tempToken?.isNotBlank() == true) buildCookieString(cookieName, tempToken) else ""
        val cookieManager = CookieManager.getInstance()
        if (cookie.isNotBlank()) {
            val callback = ValueCallback<Boolean> { createWebIntent(url, context) }
            cookieManager.setCookie(host, cookie, callback)
            cookieManager.flush()
        } else {
            createWebIntent(url, context)
        }
        // This Intent is returned at once, without waiting for setCookie to report completion.
        return createWebIntent(url, context)
    }
}
