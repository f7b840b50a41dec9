/*
 * An activity hosting the discovery web view under a toolbar, opened through companion factories
 * that put an artist id, venue id or category path plus a came-from tag into an Intent. onCreate
 * inflates the binding, sets up the toolbar and the web view bridge and listener (which first
 * requests the US homepage), then opens the page named by the first id extra it finds. Optional
 * brand-colour overloads repaint the toolbar and progress spinner before opening a page. Back and
 * Up rewind the web history to its first entry, or close the activity when there is nothing to go
 * back to. Most listener callbacks are no-ops, and the sign-in ones throw.
 */
package com.dranotix.mobile.discovery.base

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.WebBackForwardList
import android.webkit.WebView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import checkout.Cart
import analytics.commerce.Product
import analytics.commerce.Transaction
import databinding.DiscoveryWebviewBinding
import discovery.data.ArraySupportedUrl
import discovery.data.Error as ErrorMessage
import discovery.data.FavoriteState
import discovery.data.Location as Location2
import discovery.data.Search
import discovery.data.SearchSuggestion
import discovery.web.AppViewResources
import discovery.web.DiscoveryListener
import discovery.web.JavascriptBridge

open class DiscoveryWebviewBaseToolbarActivity : AppCompatActivity(), DiscoveryListener {

    companion object Companion {
        private const val CATEGORY_PATH_EXTRA: String = "EXTRA_CATEGORY_PATH"
        private const val ARTIST_ID_EXTRA: String = "EXTRA_ARTIST_ID"
        private const val VENUE_ID_EXTRA: String = "EXTRA_VENUE_ID"
        private const val CAME_FROM_EXTRA: String = "CAME_FROM"

        @JvmStatic
        fun createArtistIntent(context: Context, artistId: String?, cameFrom: String?): Intent {
            // The Intent targets this base class explicitly, so even a subclass calling the
            // factory launches the base activity. A null id is still stored under its key, which
            // affects the hasExtra checks in onCreate.
            return Intent(context, DiscoveryWebviewBaseToolbarActivity::class.java).apply {
                putExtra(ARTIST_ID_EXTRA, artistId)
                putExtra(CAME_FROM_EXTRA, cameFrom)
            }
        }

        @JvmStatic
        fun createVenueIntent(context: Context, venueId: String?, cameFrom: String?): Intent {
            return Intent(context, DiscoveryWebviewBaseToolbarActivity::class.java).apply {
                putExtra(VENUE_ID_EXTRA, venueId)
                putExtra(CAME_FROM_EXTRA, cameFrom)
            }
        }

        @JvmStatic
        fun createCategoryIntent(context: Context, categoryPath: String?, cameFrom: String?): Intent {
            return Intent(context, DiscoveryWebviewBaseToolbarActivity::class.java).apply {
                putExtra(CATEGORY_PATH_EXTRA, categoryPath)
                putExtra(CAME_FROM_EXTRA, cameFrom)
            }
        }
    }

    // region private val/var

    @ColorInt
    private var brandColor: Int = Color.parseColor("#009CDE")

    /**
     * Null until onCreate runs; the methods that dereference it with !! must only be called after
     * that.
     */
    private var binding: DiscoveryWebviewBinding? = null

    /**
     * These empty defaults are replaced in onCreate only for the extra that was found; the other
     * two ids keep the empty string.
     */
    private var artistId: String? = ""
    private var venueId: String? = ""
    private var categoryPath: String? = ""
    private var cameFrom: String? = ""

    // endregion private val/var

    // region open/public methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DiscoveryWebviewBinding.setContentView(
                this,
                AppViewResources.layout.discovery_webview
        )
        // getStringExtra returns null when CAME_FROM is absent, so cameFrom may end up null
        // despite its empty default.
        cameFrom = intent.getStringExtra(CAME_FROM_EXTRA)
        // The toolbar and web view must be set up before the when block, because the open calls
        // below go through the web view's listener and bridge.
        setUpToolbar()
        setUpWebView()
        // Only the first matching extra is used, checked artist, then venue, then category.
        // hasExtra is true even for a null value, so createArtistIntent(ctx, null, tag) takes the
        // artist branch, ?.let skips showArtist, and the page set up by setUpWebView stays shown.
        when {
            intent.hasExtra(ARTIST_ID_EXTRA) -> {
                artistId = intent.getStringExtra(ARTIST_ID_EXTRA)
                artistId?.let { showArtist(it) }
            }
            intent.hasExtra(VENUE_ID_EXTRA) -> {
                venueId = intent.getStringExtra(VENUE_ID_EXTRA)
                venueId?.let { showVenue(it) }
            }
            intent.hasExtra(CATEGORY_PATH_EXTRA) -> {
                categoryPath = intent.getStringExtra(CATEGORY_PATH_EXTRA)
                categoryPath?.let { binding?.discoveryWebView?.openCategory(it) }
            }
        }
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        // INVISIBLE hides the spinner but keeps its layout space, so the web view does not shift
        // when the first page becomes visible.
        binding?.progressBar?.let { it.visibility = View.INVISIBLE }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Returning true reports the Up press as handled after the back logic has run.
        return true
    }

    override fun onBackPressed() {
        if (binding!!.discoveryWebView.canGoBack()) {
            // jump back to the first page of the web view history
            val backForwardList: WebBackForwardList = binding!!.discoveryWebView.copyBackForwardList()
            // With four history entries and the current page last, size is 4 and backSteps is 3,
            // so goBackOrForward(-3) lands on the first entry in one jump.
            val backSteps: Int = backForwardList.size -1
            binding!!.discoveryWebView.goBackOrForward(-backSteps)
        } else {
            // With no history to rewind, Back closes the activity instead.
            finish()
        }
    }

    fun showArtist(attractionId: String) {
        binding?.discoveryWebView?.openArtist(attractionId)
    }

    /**
     * The colour has to be stored before the two repaint calls, because both read the brandColor
     * field rather than the parameter.
     */
    fun showArtist(attractionId: String, @ColorInt brandColor: Int) {
        setBrandColor(brandColor)
        updateBackgroundColor()
        applyProgressColor()
        binding?.discoveryWebView?.openArtist(attractionId)
    }

    fun refreshPage() {
        // Reloads by restarting discovery in the web view, not by reloading the current URL.
        binding?.discoveryWebView?.startDiscovery()
    }

    fun showVenue(venueId: String) {
        binding?.discoveryWebView?.openVenue(venueId)
    }

    fun showVenue(venueId: String, @ColorInt brandColor: Int) {
        setBrandColor(brandColor)
        updateBackgroundColor()
        applyProgressColor()
        binding?.discoveryWebView?.openVenue(venueId)
    }

    fun setBrandColor(@ColorInt brandColor: Int) {
        // Only stores the colour; nothing is repainted until updateBackgroundColor or
        // applyProgressColor runs.
        this.brandColor = brandColor
    }

    fun applyProgressColor() {
        // SRC_ATOP paints the brand colour only over the drawable's non-transparent pixels,
        // tinting the spinner while leaving its shape unchanged.
        binding!!.progressBar.indeterminateDrawable.setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP)
    }

    fun updateBackgroundColor() {
        binding!!.toolbar.setBackgroundColor(brandColor)
    }

    fun setUpToolbar() {
        setSupportActionBar(binding?.toolbar)
        // Enabling the Up arrow routes its taps to onSupportNavigateUp, so they follow the same
        // rewind-or-finish rule as Back.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    fun setUpWebView() {
        // The bridge object is exposed to page scripts under the name "android", and the activity
        // becomes the listener before the homepage load begins.
        binding?.discoveryWebView?.addJavascriptInterface(JavascriptBridge(this), "android")
        binding?.discoveryWebView?.setListener(this)
        binding?.discoveryWebView?.showUsHomepage()
    }

    override fun onInitMFA(json: String) {
        TODO("not implemented")
    }

    override fun onLoginStatusRequested() {
        TODO("not implemented")
    }

    override fun onShowSignIn(json: String) {
        TODO("not implemented")
    }

    override fun onShowSignIn() {
        TODO("not implemented")
    }

    override fun onUpdateLogin() {
        TODO("not implemented")
    }

    /**
     * The callbacks from here to the end ignore their events; because the class is open, a
     * subclass can override any of them to react.
     */
    override fun onGoBack() {
    }

    override fun onPageReady() {
    }

    override fun onPageTitleChanged(title: String) {
    }

    override fun onRequestLocation() {
    }

    override fun onOpenExternalUrl(url: String) {
    }

    override fun onShareUrl(url: String) {
    }

    override fun onNavigateToUrl(url: String) {
    }

    override fun onOpenSearch() {
    }

    override fun onRefresh() {
    }

    override fun didViewPage(pageView: MutableMap<String, String>) {
    }

    override fun onLocationChanged(location: Location2) {
    }

    override fun onShowHome() {
    }

    override fun onOpenInBrowser(url: String) {
    }

    override fun onEventSelected(eventId: String) {
    }

    override fun onSearchSuggestionSelected(suggestion: SearchSuggestion) {
    }

    override fun onOpenUrl(url: String) {
    }

    override fun didPurchase(transaction: Transaction, products: MutableList<Product>, customAttributes: MutableMap<String, String>) {
    }

    override fun onSupportedUrls(urls: ArraySupportedUrl) {
    }

    override fun onFavoriteStateChanged(favoriteState: FavoriteState) {
    }

    override fun onError(error: ErrorMessage) {
    }

    override fun onClose() {
    }

    override fun onSearch(query: Search) {
    }

    override fun didUpdateCart(cart: Cart, products: MutableList<Product>, customAttributes: MutableMap<String, String>) {
    }

    override fun didPerformAction(action: MutableMap<String, String>) {
    }
}
