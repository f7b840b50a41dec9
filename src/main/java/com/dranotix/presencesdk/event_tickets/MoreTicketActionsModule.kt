/*
 * Builds a ticket-screen module with a "more ticket actions" button and opens the matching web
 * page through an SSO URL. build stores the fragment and result launcher, sets up the ModuleBase
 * view and makes its click dispatch an event to MoreTicketActionsFlow. openWebView combines the
 * member id, locale and event id into a deeplink, base64-encodes it onto the SSO URL, and launches
 * the intent produced by the cookie resolver. build must run before openWebView, because it sets
 * the lateinit state both use.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsCookieResolver
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsEvent
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsFlow
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.LocaleHelper
import com.dranotix.presencesdk.util.toBase64Encoded
import kotlinx.coroutines.launch

class MoreTicketActionsModule(private val eventId: String) : PSDKModule {
    /**
     * Set only by build; reading any of these before build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    private lateinit var fragment: Fragment
    private lateinit var intentLauncher: ActivityResultLauncher<Intent>

    private val cookieResolver = MoreTicketActionsCookieResolver()

    /**
     * Ends in "/sso?", so openWebView can append deeplink= directly as the first query parameter.
     */
    private fun buildSsoUrl(): String {
        return "${TmxGlobalConstants.HOST_AM_TICKETMASTER}${CommonUtils.getTeamName(fragment.requireContext())}/sso?"
    }

    /**
     * Zeroes only the top margin of the container, the module header and the first button, and
     * keeps the other sides; the cast needs the fragment attached to an AppCompatActivity.
     */
    private fun adjustLayoutMargins(base: ModuleBase) {
        val container = ((fragment.context) as AppCompatActivity)
            .findViewById<LinearLayout>(R.id.presence_sdk_tickets_external_module_container)
        val params = container.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin)
        val header = base.findViewById<CardView>(R.id.presence_sdk_module_header)
        val hParams = header.layoutParams as ViewGroup.MarginLayoutParams
        hParams.setMargins(hParams.leftMargin, 0, hParams.rightMargin, hParams.bottomMargin)
        val btnParams = base.firstButton.layoutParams as ViewGroup.MarginLayoutParams
        btnParams.setMargins(
            btnParams.leftMargin,
            0,
            btnParams.rightMargin,
            btnParams.bottomMargin
        )
    }

    fun build(
        fragment: Fragment,
        intentActivityResultLauncher: ActivityResultLauncher<Intent>
    ): ModuleBase {
        this.fragment = fragment
        this.intentLauncher = intentActivityResultLauncher

        val base = ModuleBase(fragment.requireContext())
        title = base.resources.getString(R.string.presence_sdk_more_tickets_actions)
        base.setLeftButtonText(title)
        adjustLayoutMargins(base)
        base.setLeftClickListener {
            // Runs in the fragment's lifecycleScope, so the dispatch is cancelled if the fragment
            // is destroyed first.
            fragment.lifecycleScope.launch {
                MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnMoreTicketActionsClicked)
            }
        }
        return base
    }

    fun openWebView() {
        val memberId = UserInfoManager.getInstance(fragment.requireContext())
            .memberId?.takeIf { it.isNotBlank() }
        // A missing or blank member id drops the memberId parameter entirely rather than sending
        // an empty value.
        val memberParam = if (memberId.isNullOrEmpty()) "" else "&memberId=$memberId"

        // With eventId E1, web locale en-US and member m this gives
        // my-events/E1?flow=more-links&f_appview=true&f_appview_version=6&lang_code=en-US&memberId=m.
        val deeplink =
            "my-events/$eventId?flow=more-links&f_appview=true" +
                    "&f_appview_version=6&lang_code=${LocaleHelper.getLocaleForWeb(fragment.requireContext())}$memberParam"

        // Base64-encoding keeps the deeplink's own ?, & and = from mixing with the SSO URL's query
        // string.
        val ssoUrl = "${buildSsoUrl()}deeplink=${deeplink.toBase64Encoded()}"

        intentLauncher.launch(
            cookieResolver.openWebWithCookie(
                fragment.requireContext(),
                TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE,
                ssoUrl,
                CLIENT_NAME
            )
        )
    }

    companion object {
        private const val CLIENT_NAME = "amsotc"
    }
}
