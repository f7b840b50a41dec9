/*
 * Builds intents that open account web pages for one ticket action, routed through an SSO URL. The
 * team name fixes the host and SSO base once, at construction. openWebWithCookie builds a
 * locale-aware deeplink for the chosen NAMFlow, base64-encodes it into the SSO URL, and passes it
 * to a CookieResolver that all instances share through the companion object.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.CookieResolver
import com.dranotix.presencesdk.util.LocaleHelper
import com.dranotix.presencesdk.util.toBase64Encoded

class NAMWebPageSettings(private val context: Context) {

    private val client = CommonUtils.getTeamName(context)
    /**
     * Relies on client being initialized on the line above; in the other order resolveHostBase
     * would read client before it is set.
     */
    private val ssoBaseUrl = "${resolveHostBase()}$client/sso?"

    enum class NAMFlow(val action: String) {
        TRANSFER("transfer"),
        SELL("sell"),
        SEAT_UPGRADE("seatupgrade"),
        EDIT_LISTING("editListing"),
        CANCEL_POSTING("cancelPosting")
    }

    private fun localePrefix(): String {
        // Only fr-CA, in any letter case, adds a path prefix; every other locale gets none.
        return if (LocaleHelper.getLocaleForWeb(context).equals("fr-CA", ignoreCase = true)) "fr-ca/" else ""
    }

    private fun appendPostingId(url: String, postingId: String?): String {
        // EDIT_LISTING with posting id 42 becomes editListing&postingId=42, a separate query
        // parameter in the deeplink; null leaves the action unchanged.
        return postingId?.let { "$url&postingId=$it" } ?: url
    }

    private fun resolveHostBase(): String {
        // Team names containing iomedia3, in any case, use the production endpoint; all others use
        // the default host.
        return if (client.contains(IOMEDIA_CLIENT, ignoreCase = true)) {
            TmxGlobalConstants.getHostAmTicketmasterProdEndpoint()
        } else {
            TmxGlobalConstants.HOST_AM_TICKETMASTER
        }
    }

    fun openWebWithCookie(
        eventId: String,
        postingId: String? = null,
        flow: NAMFlow
    ): Intent {
        val memberId = UserInfoManager.getInstance(context).memberId?.takeIf { it.isNotBlank() }
        val memberParam = if (memberId.isNullOrEmpty()) "" else "&memberId=$memberId"

        val flowAction = appendPostingId(flow.action, postingId)
        val deeplink = localePrefix() +
                "my-events/$eventId?flow=$flowAction&f_appview=true&f_appview_version=6" +
                "&lang_code=${LocaleHelper.getLocaleForWeb(context)}$memberParam"

        val ssoUrl = "$ssoBaseUrl${"deeplink=${deeplink.toBase64Encoded()}"}"

        return cookieResolver.openWebWithCookie(context, TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE, ssoUrl, CLIENT_NAME)
    }

    companion object {
        private const val CLIENT_NAME = "amsotc"
        private const val IOMEDIA_CLIENT = "iomedia3"
        private val cookieResolver = CookieResolver()
    }
}
