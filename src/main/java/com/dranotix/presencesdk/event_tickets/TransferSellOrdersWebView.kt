/*
 * Shows a web page in a simple WebView with a toolbar and history navigation, started by an Intent
 * carrying the URL and the event id. openWebWithCookie first writes a TokenManager cookie for the
 * host when one exists, then builds the same launch Intent either way. A help menu item forwards
 * taps to the SDK's context menu listener and records analytics.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.CookieManager
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics
import com.dranotix.presencesdk.eventlist.ContextMenuListener
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.DeviceIdUtils
import com.dranotix.presencesdk.util.getCookieByToken
import com.dranotix.presencesdk.util.getUIComponents
import com.dranotix.presencesdk.util.loadPage
import com.dranotix.presencesdk.util.onCreateSimpleWebView
import com.dranotix.presencesdk.util.optionsItemSelected
import com.dranotix.presencesdk.util.setupHistoryNavigation
import com.dranotix.presencesdk.util.setupToolbar
import java.lang.ref.WeakReference

internal class TransferSellOrdersWebView : AppCompatActivity() {

    lateinit var mHelpButton: MenuItem
    /**
     * Held weakly so this Activity does not keep the listener alive; if it has been cleared, help
     * taps do nothing.
     */
    private var contextMenuListenerRef: WeakReference<ContextMenuListener>? = null

    companion object {
        const val TAG = "TransferSellOrdersWebViewTag"
        const val PARAM_URL = "TransferSellOrdersWebViewUrl"
        const val EVENT_ID = "TransferSellOrdersWebViewEventId"
        const val PARAM_TITLE = "TransferSellOrdersWebViewTitle"

        private fun newInstanceDirect(eventId: String, url: String, context: Context): Intent =
                newInstance(context, url, eventId)

        /**
         * Builds an explicit Intent for this Activity with the URL and event id extras;
         * PARAM_TITLE is not set here, so the toolbar gets a null title unless a caller adds it.
         */
        fun newInstance(context: Context, url: String, eventId: String) : Intent {
            val intent = Intent(context, TransferSellOrdersWebView::class.java).apply {
                putExtra(PARAM_URL, url)
                putExtra(EVENT_ID, eventId)
            }
            return intent
        }

        /**
         * A null or blank cookie skips the cookie write. Both branches return the same Intent, and
         * it is returned without waiting for the asynchronous setCookie callback.
         */
        fun openWebWithCookie(context: Context, host: String, url: String, cookieName: String, eventId: String): Intent {
            val tokenManager = TokenManager.getInstance(context)
            val cookie = tokenManager.getCookieByToken(cookieName)
            val cookieManager = CookieManager.getInstance()
            if (!cookie.isNullOrBlank()) {
                // setCookie completes asynchronously and reports through the callback; flush then
                // asks the cookie store to persist to storage.
                cookieManager.setCookie(host, cookie, CookieSyncCallback(cookieManager, cookie, host, eventId, url, context))
                cookieManager.flush()
            } else {
                return newInstanceDirect(eventId, url, context)
            }
            return newInstanceDirect(eventId, url, context)
        }

        private class CookieSyncCallback(private val cookieManager: CookieManager, private val cookie: String, private val host: String, val eventId: String, val url: String, val context: Context) : ValueCallback<Boolean> {
            override fun onReceiveValue(value: Boolean?) {
                newInstanceDirect(eventId, url, context)
            }
        }
    }

    /**
     * Assigns the lateinit mHelpButton, so onCreateOptionsMenu must run before anything reads that
     * field.
     */
    private fun updateHelpButtonVisibility(menu: Menu) {
        mHelpButton = menu.findItem(R.id.action_help)
        // Help button is shown only in the TM app, outside French locales, and when the SDK allows it
        mHelpButton.isVisible = CommonUtils.checkIfTmApp(this) &&
                !DeviceIdUtils.isFrench() &&
                PresenceSDK.getPresenceSDK(this).canShowHelp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Set up uicomponents
        onCreateSimpleWebView()
        val webView = getUIComponents().webView
        webView.setupHistoryNavigation(TAG)
        //Grab the url passed in with the intent
        val url = intent.getStringExtra(PARAM_URL)
        val title = intent.getStringExtra(PARAM_TITLE)
        setupToolbar(getUIComponents().toolbar, webView,
                getUIComponents().backIcon, getUIComponents().textButtonColor,
                title, url!!)
        webView.loadPage(url)
        // The listener is needed only later, when the help item is tapped.
        contextMenuListenerRef = PresenceSDK.getPresenceSDK(this).contextMenuListener
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.presence_sdk_menu_experience, menu)
        updateHelpButtonVisibility(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Help is consumed even without a listener, so the shared handler never receives it.
        return if (item.itemId == R.id.action_help) {
            val listener = contextMenuListenerRef?.get()
            if (listener != null) {
                val eventId = intent.getStringExtra(EVENT_ID)
                // Needs the EVENT_ID extra, or the !! check throws.
                listener.openHelp(this, eventId!!)
                // The same help action name is sent to both PresenceEventAnalytics and the
                // PresenceAnalytics handler.
                PresenceEventAnalytics(this).sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP")
                PresenceAnalytics.handler.sendAnalyticsEvent(PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP"))

            }
            true
        } else {
            // Every other item goes to the shared optionsItemSelected extension, whose result is
            // returned.
            optionsItemSelected(item)
        }
    }
}
