/*
 * Opens the Google binding start page in a Custom Tab in CHROME_PACKAGE and keeps a service
 * connection to that browser. bind creates a CustomTabsService with this object as its callback.
 * onConnect stores the client and warms it up. getSession lazily creates a session that reports to
 * CustomTabsEventMonitor. onDisconnect and unbind clear the client and the session. openTab builds
 * the URL from ConfigManager values, with preprod overrides, and launches it. openTab gets a
 * session only after the connection exists; before that, the tab still opens but without event
 * logging.
 */
package com.dranotix.presencesdk.safetix

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.LocaleHelper

class GoogleSignInClient : CustomTabsConnectionCallback {
    private var customTabsClient: CustomTabsClient? = null
    private var customTabsSession: CustomTabsSession? = null
    private var customTabsService: CustomTabsService? = null

    /**
     * A null client forces a null session. One session is created per client and reused until
     * onDisconnect or unbind clears it.
     */
    private fun getSession(): CustomTabsSession? {
        if (customTabsClient == null) {
            customTabsSession = null
        } else if (customTabsSession == null) {
            customTabsSession = customTabsClient!!.newSession(CustomTabsEventMonitor())
        }
        return customTabsSession
    }

    fun bind(activity: Activity) {
        Log.i(TAG, "Binding to activity: ${activity.componentName}")

        // Once bound, later calls keep the existing connection, client and session.
        if (customTabsClient != null || customTabsService != null) return

        customTabsService = CustomTabsService(this)
        // The Boolean this call returns is not checked. customTabsService stays set either way, so
        // later bind calls return early until unbind runs.
        CustomTabsClient.bindCustomTabsService(activity, CHROME_PACKAGE, customTabsService!!)
    }

    override fun onConnect(client: CustomTabsClient) {
        Log.i(TAG, "Connecting to customTabsClient")

        customTabsClient = client
        // Flags 0 ask the browser to start its process ahead of the first launch.
        customTabsClient!!.warmup(0L)
    }

    override fun onDisconnect() {
        Log.i(TAG, "Disconnecting from customTabsClient")

        customTabsClient = null
        customTabsSession = null
    }

    fun openTab(activity: Activity) {
        val tmxConfigManager = ConfigManager.getInstance(activity.applicationContext)

        var startBindingURL = tmxConfigManager.googleStartBindingURL
        val market = tmxConfigManager.googleStartBindingMarket
        val locale = LocaleHelper.getLocaleForWeb(activity.applicationContext)

        // The URL is overridden only for the US host environment with the Preprod SDK environment.
        // The checks run in order: Canada, then US, then the LN app. If none matches, the
        // configured URL is kept.
        if (tmxConfigManager.hostEnvironment == PresenceSDK.HostEnvironment.US) {
            if (TmxGlobalConstants.getEnvironment() == PresenceSDK.SDKEnvironment.Preprod) {
                if (tmxConfigManager.isCanada) {
                    startBindingURL = "https://my.tmca.preprod.ticketmaster.net/start-google-binding"
                } else if (tmxConfigManager.isUS) {
                    startBindingURL = "https://my.tmus.preprod.ticketmaster.net/start-google-binding"
                } else if (CommonUtils.checkIfLnApp(activity.applicationContext)) {
                    startBindingURL = "https://my.lnus.preprod.ticketmaster.net/start-google-binding"
                }
            }
        }

        // For example, locale "fr-ca" and market "m" give startBindingURL +
        // "?locale=fr-ca&market=m&client_platform=android", and then "&lang=fr-ca" is appended
        // below.
        var urlToOpen = "$startBindingURL?locale=$locale&market=$market&client_platform=android"

        // Both fr-ca and fr-us map to lang=fr-ca; other locales add no lang parameter.
        if (locale.equals("fr-ca", ignoreCase = true) || locale.equals("fr-us", ignoreCase = true)) {
            urlToOpen += "&lang=fr-ca"
        }

        // getSession returns null when not connected; the builder accepts that and builds an
        // intent with no session.
        val customTabsIntent = CustomTabsIntent
            .Builder(getSession())
            .build()

        try {
            val uri = Uri.parse(urlToOpen)

            // Forcing the package means a device without that browser throws when the tab is
            // launched; the catch logs the error and shows its message in a Toast.
            customTabsIntent.intent.setPackage(CHROME_PACKAGE)
            customTabsIntent.launchUrl(activity, uri)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())

            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
        }
    }

    fun unbind(activity: Activity) {
        Log.i(TAG, "Unbinding from activity: ${activity.componentName}")

        // Calling unbind without a successful bind does nothing.
        if (customTabsService == null) return

        // An explicit unbind does not deliver onServiceDisconnected, so the client, session and
        // service are cleared here.
        activity.unbindService(customTabsService!!)
        customTabsClient = null
        customTabsSession = null
        customTabsService = null
    }

    private companion object {
        private const val TAG = "GoogleSignInClient"
        private const val CHROME_PACKAGE = "com.android.chrome"
    }
}
