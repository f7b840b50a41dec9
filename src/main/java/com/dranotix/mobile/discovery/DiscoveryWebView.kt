/*
 * Hosts a discovery web app inside a WebView and passes native state into it. Each constructor
 * applies the same settings and installs a DiscoveryWebViewClient, whose listener is attached
 * later through setListener. A domain must first be chosen with setCustomDomain, showUsHomepage or
 * showCanadaHomepage. startDiscovery and the open methods then load discoveryUrl with a query,
 * language, deep-link and debug suffix. Member and location data reach the page two ways: stored
 * values travel in an X-Appview-Data header on loads made through loadDiscoveryUrl, and the
 * non-silent setters also call JavaScript functions on the page already loaded.
 */
package com.dranotix.mobile.discovery

import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import app.webbridge.AppViewBridge
import app.webbridge.DiscoveryPrefs
import discovery.appview.AppViewHost
import discovery.data.Coordinates
import discovery.data.FavoriteState
import discovery.data.MemberInfo
import discovery.web.AppViewResources
import discovery.web.DiscoveryListener
import discovery.web.DiscoveryWebViewClient
import org.json.JSONObject
import java.util.Locale

class DiscoveryWebView : WebView, AppViewHost {
    private var discoveryUrl: String? = null
    private var discoveryBaseUrl: String? = null
    private var appViewClient: DiscoveryWebViewClient? = null
    /**
     * These flags record whether the lateinit fields below were ever assigned; the header builder
     * checks them because reading an unassigned lateinit field throws.
     */
    private var hasUserLocation: Boolean = false
    private var hasMemberInfo: Boolean = false
    private lateinit var memberInfo: MemberInfo
    private lateinit var userLocation: Coordinates
    /**
     * The language suffix is appended to this query once, on the first buildUrl call, so the
     * fixed-page loaders below see it only after that.
     */
    private var appViewQuery = "?f_appview=true&f_appview_version=1"
    private var debugUrlParams = ""
    private var deepLinkParams = ""

    constructor(
        context: Context
    ) : super(context) {
        configureSettings()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        configureSettings()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        configureSettings()
    }

    fun setDebugUrlParams(params: String) {
        debugUrlParams = params
    }

    fun setDeepLinkParams(params: String) {
        deepLinkParams = params
    }

    private fun appendLanguage() {
        val locale = Locale.getDefault()

        // Example: locale fr_FR gives "fr-" and, since French always maps to Canada, "ca", so
        // "&lang=fr-ca"; en_GB gives "&lang=en-us" and en_CA gives "&lang=en-ca".
        appViewQuery += ("&lang=" + resolveLanguage(locale.language) + resolveCountry(resolveLanguage(locale.language), locale.country))
    }

    fun isCanadianLocale(): Boolean {
        return (Locale.getDefault().country.lowercase(Locale.getDefault()) == "ca")
    }

    private fun resolveLanguage(language: String): String {
        return if (language.lowercase(Locale.getDefault()) == "fr") "fr-" else "en-"
    }

    private fun resolveCountry(language: String, country: String): String {
        return if (country.lowercase(Locale.getDefault()) != "ca" && language != "fr-") "us" else "ca"
    }

    private fun buildUrl(): String {
        // The check keeps repeated builds from appending the language parameter twice.
        if (!appViewQuery.contains("&lang=")) {
            appendLanguage()
        }
        return discoveryUrl + appViewQuery + deepLinkParams + debugUrlParams
    }

    private fun configureSettings() {
        settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            cacheMode = WebSettings.LOAD_DEFAULT
            // The app prefix is put in front of the WebView's current default user agent.
            userAgentString = "Android-TM-Mobile-App/1.0.0/$userAgentString"
            setSupportZoom(false)
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // A typed reference is kept so setListener can reach the client after construction.
        appViewClient = DiscoveryWebViewClient()
        webViewClient = appViewClient as DiscoveryWebViewClient
    }

    fun setDiscoverySdkFirstLaunch(isFirstLaunch: Boolean) {
        DiscoveryPrefs.setFirstLaunch(context, isFirstLaunch)
    }

    fun isFirstLaunch() : Boolean {
        return DiscoveryPrefs.isFirstLaunch(context)
    }
    
    private fun loadDiscoveryUrl() {
        loadUrl(buildUrl(), getUserAndLocationHeaders())
        Log.d("DiscoveryWebView", "Loading url: $discoveryUrl")
    }

    fun loadArtistsPage() {
        // These loads send no header and take appViewQuery as it stands, without deep-link or
        // debug parameters.
        loadUrl("https://www.discovery.example/new/artist/gasdasd13213hj" + appViewQuery)
    }

    fun loadBrowsePage() {
        loadUrl("https://www.discovery.example/new/ghgh/ghj" + appViewQuery)
    }

    fun loadVenuePage() {
        loadUrl("https://www.discovery.example/new/venue/gasdasd13213hj" + appViewQuery)
    }

    /**
     * A null callback discards whatever the script returns; the call is not awaited, so the page
     * may run it after this method returns.
     */
    private fun runJavascript(method: String) {
        evaluateJavascript(method, null)
    }

    private fun getUserAndLocationHeaders() : Map<String, String> {
        // The header holds member info followed by coordinates, each only if set; with neither
        // set, its value is an empty string.
        return mapOf("X-Appview-Data" to StringBuilder().apply {
            if (hasMemberInfo) { append(AppViewBridge.formatMemberInfo(memberInfo)) }
            if (hasUserLocation) { append(AppViewBridge.formatCoordinates(userLocation)) }
        }.toString())
    }

    fun setCustomDomain(domain: String) {
        discoveryUrl = domain+"/"
        discoveryBaseUrl=domain
    }

    fun openVenue(venueId: String){
        // Each open method overwrites discoveryUrl, so a later startDiscovery loads and registers
        // the last opened page, not the homepage.
        discoveryUrl = discoveryBaseUrl + "/venue/$venueId"
        loadDiscoveryUrl()
    }

    fun openArtist(attractionId: String){
        discoveryUrl = discoveryBaseUrl + "/artist/$attractionId"
        loadDiscoveryUrl()
    }

    fun openCategory(categoryName: String) {
        discoveryUrl = discoveryBaseUrl + "/$categoryName"
        loadDiscoveryUrl()
    }

    fun setListener(listener: DiscoveryListener) {
        appViewClient?.setListener(listener)
    }

    fun showUsHomepage() {
        val usUrl = context.getString(AppViewResources.StringIds.discovery_homepage)
        // When this homepage is already set, nothing changes and the bridge keeps its current
        // matcher.
        if (discoveryUrl != usUrl) {
            AppViewBridge.setUriMatcher(UriMatcher(UriMatcher.NO_MATCH))
            discoveryUrl = usUrl
            discoveryBaseUrl = context.getString(AppViewResources.StringIds.discovery_base_url)
        }
    }

    fun showCanadaHomepage() {
        val caUrl = context.getString(AppViewResources.StringIds.discovery_homepage_canada)
        if (discoveryUrl != caUrl) {
            AppViewBridge.setUriMatcher(UriMatcher(UriMatcher.NO_MATCH))
            discoveryUrl = caUrl
            discoveryBaseUrl = context.getString(AppViewResources.StringIds.discovery_base_url_canada)
        }
    }

    fun startDiscovery() {
        // The home URL and host are registered with the bridge before loading; the host falls back
        // to empty when the parsed base URL has none.
        AppViewBridge.setHomeUrl(buildUrl())
        AppViewBridge.setHost(Uri.parse(discoveryBaseUrl).host ?: "")
        loadDiscoveryUrl()
        // The first-launch flag is cleared after the first start, so later starts see false.
        if (isFirstLaunch()) setDiscoverySdkFirstLaunch(false)
    }

    fun setUserLocation(latitude: Double, longitude: Double) {
        // The location is stored for the headers of later loads and also sent to the loaded page;
        // the silent variant below only stores it.
        hasUserLocation = true
        userLocation = Coordinates(latitude, longitude)
        runJavascript(AppViewBridge.buildLocationScript(latitude, longitude))
    }

    fun setUserLocationSilently(latitude: Double, longitude: Double) {
        hasUserLocation = true
        userLocation = Coordinates(latitude, longitude)
    }

    fun notifyLocationChanged(jsonString: String) {
        // Passed as a quoted JS string literal so the page receives the text unchanged
        runJavascript("appviewLocationDidChange(" + JSONObject.quote(jsonString) + ")")
    }

    fun notifyLocationError(errorString: String) {
        runJavascript(AppViewBridge.buildLocationErrorScript(errorString))
    }

    fun signIn(
        email: String,
        firstName: String,
        lastName: String,
        memberId: String,
        hmacId: String,
        accessToken: String,
        deviceId: String,
        countryCode: String
    ) {
        // Member info is kept for the headers of later loads, while the script signs the current
        // page in.
        hasMemberInfo = true
        memberInfo = MemberInfo(email, firstName, lastName, memberId, hmacId, accessToken, deviceId, countryCode)
        runJavascript(
            AppViewBridge.buildSignInScript(
                email,
                firstName,
                lastName,
                memberId,
                hmacId,
                accessToken,
                deviceId,
                countryCode
            )
        )
    }

    /**
     * Stores the member info for the request headers without notifying the loaded page.
     */
    fun setMemberInfoSilently(email: String, firstName: String, lastName: String, memberId: String, hmacId: String, accessToken: String, deviceId: String, countryCode: String) {
        hasMemberInfo = true
        memberInfo = MemberInfo(email, firstName, lastName, memberId, hmacId, accessToken, deviceId, countryCode)
    }
    /**
     * Clearing the flag drops member info from later headers; the stored object stays assigned
     * until a later sign-in replaces it.
     */
    fun signOut() {
        hasMemberInfo = false
        runJavascript("appviewDidSignOut()")
    }

    fun updateFavoriteState(favoriteState: FavoriteState) {
        runJavascript(AppViewBridge.buildFavoriteScript(favoriteState))
    }

    fun showSearch() {
        runJavascript("appviewShowSearch()")
    }

    fun hideSearch() {
        runJavascript("appviewHideSearch()")
    }
}
