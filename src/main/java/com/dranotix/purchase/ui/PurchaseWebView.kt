/*
 * Builds event-page URLs from SDK configuration, country and device locale, loads them in this
 * WebView, and decides where each navigation goes. Every constructor runs initialize, which
 * applies settings and installs the client. Trusted checkout links are posted to the hosting
 * PurchaseActivity's launchCheckout, main-site and partner-site event links load in place, and any
 * other link opens in a Custom Tab. After each page finishes, history is cleared unless the URL
 * holds the offer-card marker. The companion hosts are shared by every instance, and the casts of
 * context mean this view must be hosted by a PurchaseActivity.
 */
package com.dranotix.purchase.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsIntent
import com.dranotix.purchase.internal.ClubSiteConfiguration
import core.PendingIntentCallback
import core.PurchaseSdk
import core.R
import app.webutil.UrlMatcher
import config.PurchaseEnvironment as Environment
import hosting.HostResolver
import config.PurchaseHostType as HostType
import androidx.annotation.RequiresApi as ApiLevel
import java.util.Locale

class PurchaseWebView : WebView {

    private var currentUrl: String? = null

    /**
     * Reads never return null: a null or empty value becomes "US", which buildEventUrl then
     * compares with host type names regardless of case.
     */
    var countryCode: String? = null
        get() = if (field.isNullOrEmpty()) "US" else field

    val currentLanguage: String
        get() {
            val locale = Locale.getDefault()
            // Locale fr_FR gives "fr-fr", which is not in the set but contains "fr", so "fr-ca" is
            // returned; en_GB gives "en-gb", which falls through to "en-us".
            val language = locale.toString().replace('_', '-').lowercase(locale)
            val allowedLanguages = setOf("en-us", "fr-ca", "en-ca", "es-us")
            return when {
                language in allowedLanguages -> language
                language.contains("fr") -> "fr-ca"
                language.contains("es") -> "es-us"
                else -> "en-us"
            }
        }

    private var callback: PendingIntentCallback? = null
    /**
     * Set true after the first intercepted request whether or not it matched, so only that first
     * request can trigger the toolbar binding.
     */
    private var landingHandled = false
    private val landingMarker = "elp=true"

    private val hostCA: String
        get() = "$caHost/event/%s?$APP_VIEW_QUERY&brand=%s"

    private val hostUS: String
        get() = "$usHost/event/%s?$APP_VIEW_QUERY&brand=%s"

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    @ApiLevel(api = 21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        initialize()
    }

    private fun initialize() {
        applyInitialSettings()
        applyClient()
    }

    private fun applyInitialSettings() = settings.run {
        setDomStorageEnabled(true)
        javaScriptEnabled = true
        setAppCacheEnabled(true)
        allowFileAccessFromFileURLs = false
        allowUniversalAccessFromFileURLs = false
        // Cached content is used only while fresh; stale content is revalidated with the network.
        cacheMode = WebSettings.LOAD_DEFAULT
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    private fun applyClient() {
        setWebViewClient(object : WebViewClient() {
            private fun clearHistoryUnlessOfferCard(url: String) {
                // Runs when every page finishes, so back navigation keeps entries only while the
                // finished URL contains the offer-card marker.
                if (!url.contains(OFFER_CARD_MARKER)) {
                    this@PurchaseWebView.clearHistory()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                clearHistoryUnlessOfferCard(url)
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // Only handled below Android N; newer platforms use the request overload.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // On N and above this overload returns true without acting, because the request
                // overload handles those versions; below N only event URLs return false and load
                // in place.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    if (url.isTrustedCheckout()) {
                        postCheckoutUrl(url)
                    } else {
                        if (UrlMatcher.isMainSiteEventUrl(url) || UrlMatcher.isPartnerSiteEventUrl(url)) {
                            return false
                        }
                        openInCustomTab(Uri.parse(url))
                    }
                }
                return true
            }

            @SuppressLint("NewApi")
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleRequest(request)
        })
    }

    private fun handleRequest(request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // Runs before routing, so the landing check sees every request, including checkout and
        // external links.
        handleLandingUrl(url)
        // Returning false lets the WebView load the URL itself, while true means the request was
        // handed to checkout or a Custom Tab and the WebView stops.
        return when {
            url.isTrustedCheckout() -> {
                postCheckoutUrl(url)
                true
            }
            UrlMatcher.isMainSiteEventUrl(url) || UrlMatcher.isPartnerSiteEventUrl(url) -> false
            else -> {
                openInCustomTab(request.url)
                true
            }
        }
    }

    fun setEnvironment(domainName: String?) {
        // The override applies only when the SDK config enables it and domainName is non-empty;
        // the preprod test reads the resulting usHost, so an override containing "preprod" also
        // switches caHost, and both changes affect every instance.
        if (PurchaseSdk.instance().config.isDomainOverrideEnabled && !domainName.isNullOrEmpty()) {
            usHost = domainName
        }
        if (usHost.contains("preprod")) {
            caHost = resources.getString(R.string.ccp_host_ca_preprod)
        }
    }

    private fun handleLandingUrl(url: String) {
        // The URL is lowercased first, so the marker matches whatever its case.
        if (!landingHandled && url.lowercase(Locale.getDefault()).contains(landingMarker)) {
            (context as PurchaseActivity).bindToolbarViews()
        }
        landingHandled = true
    }

    private fun eventUrlTemplate(serverDomain: String): String =
        "$serverDomain/event/%s?$APP_VIEW_QUERY&brand=%s"

    private fun resolveServerDomain(environment: Environment?, hostType: HostType?): String =
        HostResolver().resolve(environment, hostType)

    private fun buildEventUrl(eventID: String): String {
        val brand = PurchaseSdk.instance().config.brandName
        val langParam = LANG_PARAM + currentLanguage
        val environment = PurchaseSdk.instance().config.environment
        // Host type whose name matches the country code, else the configured default.
        val hostType = HostType.values().firstOrNull {
            it.toString().lowercase() == countryCode?.lowercase()
        } ?: PurchaseSdk.instance().config.hostType
        val template = eventUrlTemplate(resolveServerDomain(environment, hostType))
        // Locale.US keeps formatting independent of the device locale; the template's two %s take
        // eventID then brand, and the language goes last, giving "…&brand=B&lang=en-us".
        return String.format(
            Locale.US,
            template,
            eventID,
            brand
        ) + langParam
    }

    private fun openInCustomTab(url: Uri) {
        CustomTabsIntent.Builder().build().launchUrl(context, url)
    }

    fun postCheckoutUrl(checkoutUrl: String) {
        // post queues the checkout launch on this view's message queue, so it runs after the
        // current navigation callback returns.
        this.post { openCheckout(checkoutUrl) }
    }

    private fun openCheckout(url: String) {
        (context as PurchaseActivity).launchCheckout(url)
    }

    fun loadEventPage(eventID: String, cameFrom: String?) {
        currentUrl = buildEventUrl(eventID)
        // cameFrom is appended only when it is non-blank, after the language parameter built by
        // buildEventUrl.
        if (!cameFrom.isNullOrBlank()) currentUrl += "&camefrom=$cameFrom"
        currentUrl?.let {
            loadUrl(it)
            Log.d("Purchase SDK edpURL:", it)
        }
    }

    fun loadEventPageWithClubSite(
        eventID: String,
        cameFrom: String?,
        clubsiteParams: ClubSiteConfiguration?
    ) {
        currentUrl = buildEventUrl(eventID)
        if (!cameFrom.isNullOrBlank()) currentUrl += "&camefrom=$cameFrom"
        // The configuration's toString output is appended as is; no separator is added here.
        if (clubsiteParams != null) currentUrl += clubsiteParams.toString()
        currentUrl?.let {
            loadUrl(it)
            Log.d("Purchase SDK edpURL:", it)
        }
    }

    fun loadEventPageWithDiscreteId(
        eventID: String,
        cameFrom: String?,
        discreteId: String?
    ) {
        currentUrl = buildEventUrl(eventID)
        if (!cameFrom.isNullOrBlank()) currentUrl += "&camefrom=$cameFrom"
        // discreteId goes in as the did parameter, after camefrom when both are present.
        if (!discreteId.isNullOrBlank()) currentUrl += "&did=$discreteId"
        if (!currentUrl.isNullOrEmpty()) {
            loadUrl(currentUrl!!)
            Log.d("Purchase SDK edpURL:", currentUrl!!)
        }
    }

    fun loadEventPageWithParams(eventID: String, urlParams: Map<String, String>) {
        currentUrl = buildEventUrl(eventID)
        // Each entry is appended as &key=value in the map's iteration order, after the language
        // parameter.
        urlParams.forEach { (key, value) -> this.currentUrl += "&$key=$value" }
        if (!currentUrl.isNullOrEmpty()) {
            loadUrl(currentUrl!!)
            Log.d("Purchase SDK edpURL:", currentUrl!!)
        }
    }

    fun onReset() {}

    /**
     * A URL counts only when it is both on a trusted host and a checkout URL; a checkout URL on
     * any other host opens in a Custom Tab instead.
     */
    private fun String.isTrustedCheckout(): Boolean =
        UrlMatcher.isTrustedHost(this) && UrlMatcher.isCheckoutUrl(this)

    companion object {
        const val OFFER_CARD_MARKER = "offer-card"
        const val LANG_PARAM = "&lang="
        // Added to every event URL to request the in-app display of the page.
        const val APP_VIEW_QUERY = "f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false"

        // Mutable and shared by all instances; setEnvironment may replace it.
        var usHost = "https://www.events-us.example"
        var caHost = "https://www.events-ca.example"
    }
}
