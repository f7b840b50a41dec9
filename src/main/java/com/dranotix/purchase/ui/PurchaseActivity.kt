/*
 * Hosts an event page in a web view after fetching the event's details from the Discovery API,
 * then loads the page for the event ID the response carries. onCreate reads the launch extras,
 * configures Voltron and starts the request; onSuccess fills the toolbar and calls loadEventPage,
 * while onFail and onError end in a dialog that closes the screen. The page calls back through the
 * PendingIntentCallback methods, which forward login, MFA, analytics and visibility requests to
 * SDK listeners. Replies from the app arrive as local broadcasts, handled by receivers registered
 * in onCreate and removed in onDestroy. Checkout runs in CheckoutActivity, optionally after an
 * OAuth token arrives, with the pending URL held in the companion's shared checkoutUrl.
 */
package com.dranotix.purchase.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import analytics.trackGoogleAnalytics
import checkout.Cart
import analytics.commerce.Product
import analytics.commerce.Transaction
import core.PendingIntentCallback
import core.PurchaseSdk
import core.R
import app.event.formatDates
import app.event.isTmrSource
import app.event.isVirtual
import club.prisavia.AnalyticsTracker
import club.prisavia.PurchaseEventListener
import app.appview.AnalyticsListener2 as UserAnalyticsObserver
import app.webutil.LogUtils
import app.webutil.AppUtils
import app.webutil.isTrackerReady
import app.webutil.onActivityResult as trackActivityResult
import app.webutil.trackCancellation
import app.webutil.trackEventDismiss
import app.webutil.trackEventSelected
import app.webutil.trackEventShare
import app.webutil.trackEventView

import com.dranotix.mobile.discovery.unified.UnifiedWebViewUtil
import com.dranotix.purchase.internal.ClubSiteConfiguration
import com.dranotix.purchase.internal.utils.CcpEdpJsInterface
import com.dranotix.voltron.Discovery
import com.dranotix.voltron.GoogleAnalytics
import com.dranotix.voltron.NetworkCall
import com.dranotix.voltron.NetworkCallback
import com.dranotix.voltron.NetworkFailure
import com.dranotix.voltron.Voltron
import com.dranotix.voltron.VoltronConfig
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import com.dranotix.voltron.datamodel.query.GoogleAnalyticsQuery

import kotlin.math.max
import kotlin.math.min

import org.json.JSONException
import org.json.JSONObject

class PurchaseActivity : AppCompatActivity(), NetworkCallback<DiscoveryEventDetailsData>,
    PendingIntentCallback {
    /**
     * Assigned in setupWebView; because it is lateinit, any use before onCreate reaches that call
     * throws.
     */
    private lateinit var webView: PurchaseWebView
    private lateinit var toolbar: Toolbar
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var progress: ProgressBar
    /**
     * Assigned only in onSuccess. onBackPressed, loadEventPage and shareEvent check isInitialized
     * first, while launchCheckout, didViewPage and toggleFavorite assume a details response has
     * already arrived.
     */
    private lateinit var event: DiscoveryEventDetailsData
    /**
     * Request started by loadEvent for an event ID sent by the page's SPA load, kept apart from
     * pendingEventCall, which only the back action cancels.
     */
    private var eventCall: NetworkCall<DiscoveryEventDetailsData>? = null
    /**
     * Discrete ID from the launch extras; when non-blank, hasDid makes loadEventPage prefer the
     * discrete-ID load over the club-site and plain loads.
     */
    private var did: String? = ""
    private var cameFrom: String? = ""
    private var hasDid = false
    private var isFavorite = false
    private var favoriteMenuItem: MenuItem? = null
    private var clubSiteConfiguration: ClubSiteConfiguration? = null
    private var subtitle: String? = null
    /**
     * The first details request, started in onCreate for the launch event ID.
     */
    private var pendingEventCall: NetworkCall<DiscoveryEventDetailsData>? = null
    private var reserved = false
    private var calendarMenuItem: MenuItem? = null
    /**
     * Read by onCreateOptionsMenu for the calendar item's visibility; only onCalendarEnabled sets
     * it true.
     */
    private var calendarEnabled = false
    /**
     * One-shot flag set by onSpaLoad and cleared by the next onSuccess, so that response refreshes
     * the toolbar without reloading the web page.
     */
    private var  skipNextLoad = false
    /**
     * Taken from the details response, not from the intent: id() for TMR-source events and
     * legacyId() otherwise. loadEventPage refuses to load while it is null.
     */
    private var eventId: String? = ""
    /**
     * Replaced in onCreate only when the launch extra is present and not blank.
     */
    private var shareMessage = "Checkout these tickets I found!!"
    /**
     * Handed to the web view's setEnvironment, so onCreate reads it before setupWebView runs.
     */
    private var domainName: String? = ""
    /**
     * Titles appended as plain menu items; selecting one falls through to the listener branch of
     * onOptionsItemSelected.
     */
    private var overflowMenus: ArrayList<String>? = null
    /**
     * Resolved once when the activity is constructed; when it is null, the cart, action and
     * page-view callbacks are forwarded nowhere.
     */
    private val observer: UserAnalyticsObserver? = PurchaseSdk.getInstance2().ualListener?.get() as UserAnalyticsObserver?

    private val oauthReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Serves both login broadcasts. createLoginSuccessBroadcastIntent carries a token and
        // createLoginCancelledBroadcastIntent does not, so a cancelled login drops any pending
        // checkout URL and reloads the event page.
        override fun onReceive(context: Context, intent: Intent) {
            val oAuthToken = intent.getStringExtra(oauthTokenKey)
            if (oAuthToken != null) {
                onOauthTokenReceived(oAuthToken)
            } else {
                checkoutUrl = ""
                loadEventPage()
            }
        }
    }
    private val mfaCompletedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // A non-empty DVT goes to the page as MFA success; a missing or empty one is reported to
        // the page as a failure with a generic message.
        override fun onReceive(context: Context, intent: Intent) {
            val dvt = intent.getStringExtra(mfaDvtTokenKey)
            if (!dvt.isNullOrEmpty()) {
                notifyMfaSuccess(dvt)
            } else {
                notifyMfaFailure("An MFA error occurred")
            }
        }
    }
    private val mfaFailedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The error string from the extra is passed through unchanged; without one, the page
        // receives a fixed user-cancelled error description.
        override fun onReceive(context: Context, intent: Intent) {
            val errorJson = intent.getStringExtra(mfaErrorKey)
            if (!errorJson.isNullOrEmpty()) {
                notifyMfaFailure(errorJson)
            } else {
                notifyMfaFailure("\"errorCode\":3, \"errorType\":\"USER_CANCELLED\", \"errorDescription\":\"User has cancelled the operation\", \"errorDomain\":\"PRESENCE_SDK\"")
            }
        }
    }

    private val favoriteIconReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // A missing extra reads as false, so a broadcast without it shows the unselected icon.
        override fun onReceive(context: Context, intent: Intent) {
            val isFavorite = intent.getBooleanExtra(isFavoriteKey, false)
            updateFavoriteIcon(isFavorite)
        }
    }

    private val startActivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The broadcast intent itself is launched, with the request code from its extra (0 if
        // absent). Its result returns through onActivityResult, which reloads the event page
        // unless the result is closeResultCode.
        override fun onReceive(context: Context, intent: Intent) {
            val requestCode = intent.getIntExtra(clientRequestCodeKey, 0)
            startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This local ID is used only for the initial request; the eventId field is filled later
        // from the response.
        val eventId = intent.getStringExtra(eventIdKey)
        cameFrom = intent.getStringExtra(cameFromKey)
        did = intent.getStringExtra(didKey)

        if (!intent.getStringExtra(shareMessageKey).isNullOrBlank()) {
            shareMessage = intent.getStringExtra(shareMessageKey)!!
        }
        if (!intent.getStringExtra(domainNameKey).isNullOrBlank()) {
            domainName = intent.getStringExtra(domainNameKey)
        }

        // A blank or missing discrete ID leaves hasDid false.
        if (!did.isNullOrBlank()) {
            hasDid = true
        }
        // When this extra is absent the configuration stays null, which selects the plain page
        // load unless a discrete ID is present.
        if (intent.hasExtra(clubSitesConfigurationKey)) clubSiteConfiguration =
            intent.getParcelableExtra<ClubSiteConfiguration>(clubSitesConfigurationKey)

        if (intent.hasExtra(overflowMenusKey)) overflowMenus =
            intent.getStringArrayListExtra(overflowMenusKey) as ArrayList<String>

        // An invalid ID stops before the layout is set, before the request starts and before any
        // receiver is registered; the dialog's button then finishes the activity.
        if (AppUtils.isBlankEventId(eventId)) {
            Log.e(
                ticketSelectionTag,
                "The provided Event ID is invalid. Please provide a valid Event ID."
            )
            showErrorDialog()
            return
        }

        // The framework action bar is hidden; the toolbar's own title and subtitle views show the
        // event text instead.
        hideActionBarTitle()
        setContentView(R.layout.activity_purchase)

        // Views are bound before the request starts because onSuccess writes to the toolbar and
        // loadEventPage to the web view.
        bindProgressBar()
        setupToolbar()
        setupWebView()

        // The SDK's API key builds the Discovery service. Voltron is set up with it before
        // Discovery.getInstance() is used below.
        val clientId: String? = PurchaseSdk.getInstance2().config.apiKey
        val discovery = Discovery(clientId)
        val ga = GoogleAnalytics(0)
        Voltron.with(
            this, VoltronConfig.Builder()
                .setLoggingEnabled(PurchaseSdk.getInstance2().config.isDebug)
                .build(),discovery, ga
        )
        // The request runs asynchronously with this activity as its callback, so the answer
        // arrives in onSuccess or onFail.
        pendingEventCall =
            Discovery.getInstance().getEventDetails(eventId!!)
        pendingEventCall?.execute(this)
        // Registered with LocalBroadcastManager, so only broadcasts sent through that same manager
        // inside the app reach these receivers. All five are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(oauthReceiver, IntentFilter(oauthBroadcastAction))
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            mfaCompletedReceiver,
            IntentFilter(mfaBroadcastAction)
        )
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(mfaFailedReceiver, IntentFilter(mfaFailedAction))

        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(favoriteIconReceiver, IntentFilter(updateFavoriteIconAction))

        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(startActivityReceiver, IntentFilter(startActivityEventKey))
    }

    private fun bindProgressBar() {
        // The indeterminate spinner is tinted with the SDK's brand color.
        progress = findViewById<View>(R.id.progressbar) as ProgressBar
        progress.indeterminateDrawable.setColorFilter(PurchaseSdk.getInstance2().config.brandColor, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // Back first rewinds the page history; only when the web view cannot go back does it leave
        // the screen.
        if (webView.canGoBack()) {
            // jump back to the first page of the history
            val steps = webView.copyBackForwardList().size - 1
            // With four history entries and the current page last, steps is 3, and going -3 lands
            // on entry zero.
            webView.goBackOrForward(-steps)
        } else {
            // Leaving cancels the initial details request and records a dismissal only if event
            // details were loaded.
            pendingEventCall?.cancel()
            if (::event.isInitialized) {
                trackEventDismiss(event)
            }
            finish()
        }
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        val horizontalScrollView =
            toolbar.findViewById<HorizontalScrollView>(R.id.toolbar_scroll_view)
        horizontalScrollView.isHorizontalScrollBarEnabled = false
        // The toolbar background uses the same brand color as the spinner.
        toolbar.setBackgroundColor(PurchaseSdk.getInstance2().config.brandColor)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun setupWebView() {
        webView = findViewById(R.id.webview_purchase)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Page scripts reach CcpEdpJsInterface as the global object named android.
        webView.addJavascriptInterface(CcpEdpJsInterface(this), "android")
        webView.setEnvironment(domainName)
    }

    /**
     * Binds the toolbar text views and fades them in as the page scrolls.
     */
    fun bindToolbarViews() {
        titleView = toolbar.findViewById(R.id.title)
        subTitleView = toolbar.findViewById(R.id.subtitle)
        webView.setOnScrollChangeListener(
            View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                // fade the titles in over the first part of the scroll
                val maxFadeScroll =
                    (AppUtils.getContentOverflow(webView) / 5).toFloat()
                val scrollPercent = min(max(scrollY, 0).toFloat(), maxFadeScroll) / maxFadeScroll
                titleView.setAlpha(scrollPercent)
                subTitleView.setAlpha(scrollPercent)
            })
    }

    /**
     * Routes menu invalidation through the AppCompat delegate, so onCreateOptionsMenu runs again,
     * as onCalendarEnabled relies on.
     */
    override fun invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The info, calendar and favorite items act on the page or on local state; every other
        // item, including overflow titles, goes to the SDK's navigation listener if one is set.
        if (item.itemId == R.id.action_event_info) {
            openEventInfoDialog()
        } else if (item.itemId == R.id.action_calendar) {
            toggleCalendar()
        } else if (item.itemId == R.id.action_favorite) {
            toggleFavorite()
        } else {
            val eventListener = PurchaseSdk.getInstance2().userNavigationListener?.get() as AnalyticsTracker?
            eventListener?.onMenuItemSelected(item)

        }
        // Each branch still returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = this.menuInflater
        inflater.inflate(R.menu.purchase_menu, menu)

        // Get a reference to the event info menu item
        val infoMenuItem = menu?.findItem(R.id.action_event_info)

        // Get a reference to the favorite menu item
        favoriteMenuItem = menu?.findItem(R.id.action_favorite)


        // Kept in a field so onCalendarEnabled can tell whether the menu exists yet.
        calendarMenuItem = menu?.findItem(R.id.action_calendar)
        // The calendar item stays hidden until the page enables the calendar.
        calendarMenuItem?.setVisible(calendarEnabled)

        // The favorite item shows only when the SDK config enables it. When isTrackerReady()
        // yields a non-null value, that value sets the initial icon state.
        if (PurchaseSdk.getInstance2().config.isFavoriteIconEnabled) {
            favoriteMenuItem?.setVisible(true)
            val isFavoriteVisibility=  isTrackerReady()
            if(isFavoriteVisibility!=null){
                updateFavoriteIcon(isFavoriteVisibility)
            }
        } else {
            favoriteMenuItem?.setVisible(false)
        }


        // Set up an OnClickListener for the event info MenuItem's ActionView
        val infoMenuClickListener = View.OnClickListener {
            onMenuItemClicked(this, infoMenuItem!!, it)
        }
        infoMenuClickListener.let { infoMenuItem?.actionView?.setOnClickListener(it) }

        // Set up an OnClickListener for the favorite MenuItem's ActionView
        val favoriteMenuClickListener = View.OnClickListener {
            onFavoriteMenuClicked(this, it)
        }
        favoriteMenuClickListener.let { favoriteMenuItem?.actionView?.setOnClickListener(it) }

        val calendarMenuClickListener = View.OnClickListener {
            onCalendarMenuClicked(this, it)
        }
        calendarMenuClickListener.let { calendarMenuItem?.actionView?.setOnClickListener(it) }


        //add any overflow menus to the menu
        if(overflowMenus!=null) {
            // Added titles get no item ID, so they match none of the IDs checked in
            // onOptionsItemSelected.
            for (name in overflowMenus!!) {
                menu?.add(name)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Forwards the favorite action-view click to onOptionsItemSelected; the favorite item must
     * already be set, as it is once onCreateOptionsMenu has run.
     */
    private fun onFavoriteMenuClicked(activity: PurchaseActivity, view: View): Unit {
        activity.onOptionsItemSelected(favoriteMenuItem!!)
        return Unit
    }

    /**
     * Forwards the calendar action-view click to onOptionsItemSelected with the stored calendar
     * item.
     */
    private fun onCalendarMenuClicked(activity: PurchaseActivity, view: View): Unit {
        activity.onOptionsItemSelected(calendarMenuItem!!)
    }

    /**
     * Forwards the info action-view click to onOptionsItemSelected with the given item.
     */
    private fun onMenuItemClicked(activity: PurchaseActivity, menuItem: MenuItem, it: View) {
        activity.onOptionsItemSelected(menuItem)
        return
    }


    override fun onDestroy() {
        // Mirrors the five registrations made in onCreate.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(oauthReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mfaCompletedReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mfaFailedReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(favoriteIconReceiver)
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(startActivityReceiver)
        super.onDestroy()
    }

    /**
     * With no OAuth listener, loggedIn is null, and the page is told the user is logged out.
     */
    override fun onLoginStatusRequested() {
        val oAuthListener = PurchaseSdk.getInstance2().oAuthListener
        val listener =oAuthListener?.get() as PurchaseEventListener?
        val loggedIn = listener?.isLoggedIn()
        Log.d("PurchaseActivity", " UFC: appviewLoginStatusUpdated(" + loggedIn + ")")
        UnifiedWebViewUtil.appviewLoginStatusUpdated(webView, loggedIn == true)
    }

    /**
     * The JSON is turned into MFA parameters for the listener; without a listener the request is
     * dropped.
     */
    override fun onInitMFA(json: String) {
        Log.d("PurchaseActivity", "UFC: appviewGetLoginStatus()")
        val oAuthListener = PurchaseSdk.getInstance2().oAuthListener
        val listener =oAuthListener?.get() as PurchaseEventListener?
        if (listener != null) {
            listener.initMfa(UnifiedWebViewUtil.getMfaParams(json), this)
        }
    }

    /**
     * Asks the listener for a token. A token sent back through createLoginSuccessBroadcastIntent
     * reaches onOauthTokenReceived, which tells the page the user is logged in when no checkout is
     * pending.
     */
    override fun onShowSignIn() {
        Log.d("PurchaseActivity", "UFC: appviewShowSignIn()")
        val oAuthListener = PurchaseSdk.getInstance2().oAuthListener
        val listener =oAuthListener?.get() as PurchaseEventListener?
        listener?.getOAuthToken()
    }

    /**
     * Passes the page's parameters to the listener's sign-in screen; does nothing without a
     * listener.
     */
    override fun onShowSignIn(json: String) {
        Log.d("PurchaseActivity", "UFC: appviewShowSignIn()")
        val eventParams = UnifiedWebViewUtil.getMfaParams(json)
        val oAuthListener = PurchaseSdk.getInstance2().oAuthListener
        val listener =oAuthListener?.get() as PurchaseEventListener?
        listener?.showSignIn(eventParams)
    }

    /**
     * Forwards the page's login-update request to the OAuth listener, if one is set.
     */
    override fun onUpdateLogin() {
        Log.d("PurchaseActivity", "UFC: onUpdateLogin()")
        val oAuthListener = PurchaseSdk.getInstance2().oAuthListener
        val listener =oAuthListener?.get() as PurchaseEventListener?
        listener?.updateLogin()
    }

    /**
     * Needs event details to be loaded. With an OAuth listener, checkout waits for the token
     * broadcast; otherwise it starts at once without a token.
     */
    fun launchCheckout(url: String) {
        trackEventSelected(event)
        trackGoogleAnalytics(
            getApplicationContext(),
            buildAnalyticsParams(event, "Checkout", "View Checkout")
        )
        // Stored in the companion object, so the value is shared by every instance of this
        // activity until it is cleared.
        checkoutUrl = url
        val listener = PurchaseSdk.getInstance2().oAuthListener?.get() as PurchaseEventListener?
        if (listener != null) {
            //OAuth
            listener.getOAuthToken()
        } else {
            // No OAuth required
            startCheckoutActivity(url)
        }
    }

    /**
     * The result comes back to onActivityResult under checkoutRequestCode; a null token is put in
     * the extra unchanged.
     */
    private fun startCheckoutActivity(url: String, oauthToken: String? = null) {
        val cartIntent = Intent(this, CheckoutActivity::class.java)
        // The activity title here is the event name set in onSuccess.
        cartIntent.putExtra("TITLE", title)
        cartIntent.putExtra("SUBTITLE", subtitle)
        cartIntent.putExtra("CHECKOUT_URL", url)
        cartIntent.putExtra("OAUTH_TOKEN", oauthToken)
        cartIntent.putExtra("DISCOVERY_EVENT", event)
        startActivityForResult(cartIntent, checkoutRequestCode)
    }

    /**
     * A pending checkout consumes the token and clears the URL, so a second token broadcast only
     * updates the page's login status.
     */
    private fun onOauthTokenReceived(oAuthToken: String) {
        if (checkoutUrl.isNotEmpty()) {
            startCheckoutActivity(checkoutUrl, oAuthToken)
            checkoutUrl = ""
        } else {
            Log.d("PurchaseActivity", "UFC: appviewLoginStatusUpdated(true)")
            UnifiedWebViewUtil.appviewLoginStatusUpdated(webView, true)
        }
    }

    /**
     * Passes the DVT to the page and logs the script that UnifiedWebViewUtil returns.
     */
    private fun notifyMfaSuccess(dvt: String) {
        Log.d(
            "PurchaseActivity",
            "UFC:  app-> web mfaCompleted js:" + UnifiedWebViewUtil.appviewMfaCompletedSuccess(webView, dvt)
        )
    }

    /**
     * Passes the error to the page and logs the script that UnifiedWebViewUtil returns.
     */
    private fun notifyMfaFailure(error: String) {
        Log.d(
            "PurchaseActivity",
            "UFC:  app-> web mfaCompleted, js:" + UnifiedWebViewUtil.appviewMfaCompletedFailure(webView, error)
        )
    }

    /**
     * A closeResultCode (200) from any launched screen closes this one too; any other result is
     * tracked and the event page is reloaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == closeResultCode) {
            finish()
        } else {
            trackActivityResult(requestCode, resultCode, data)
            loadEventPage()
        }
    }

    /**
     * Records a cancellation when a checkout was pending, reloads the event page and tells the
     * page the user is logged out.
     */
    private fun handleLoggedOut() {
        if (checkoutUrl.isNotEmpty()) {
            trackCancellation(event, AnalyticsTracker.FlowResult.CANCELED)
        }
        loadEventPage()
        Log.d("PurchaseActivity", "UFC: appviewLoginStatusUpdated(false)")
        UnifiedWebViewUtil.appviewLoginStatusUpdated(webView, false)
    }

    /**
     * Shows the error dialog on the UI thread.
     */
    override fun onError(error: String?) {
        runOnUiThread { showErrorDialog() }
    }

    override fun onPageStarted() {}
    /**
     * A null failure, or any code other than 401 and 404, takes the generic branch; every path
     * ends in the closing dialog.
     */
    override fun onFail(error: NetworkFailure?) {
        //check if the call failed with a 4xx error
        if (error?.httpCode == 401) {
            LogUtils.logError(
                ticketSelectionTag,
                "The API key set in TicketmasterConfig is invalid."
                        + "Please provide a valid API key."
            )
        } else if (error?.httpCode == 404) {
            LogUtils.logError(
                ticketSelectionTag, "No event found for Event ID " +
                        intent.getStringExtra(eventIdKey) +
                        "Please provide a valid Event ID."
            )
        } else {
            LogUtils.logError(
                ticketSelectionTag,
                "Something seems to be wrong with Discovery API"
            )
        }
        showErrorDialog()
    }

    override fun onSuccess(result: DiscoveryEventDetailsData?) {
        // For example, a TMR-source event sets eventId to id(), and any other event sets it to
        // legacyId(), which may be null.
        if(result != null && result.isTmrSource()) {
            eventId = result.id()
        } else {
            eventId = result?.legacyId()
        }
        // The result is expected to be non-null from here on.
        event = result!!
        title = result.name()
        subtitle = buildEventTitle(result)
        toolbar.findViewById<TextView>(R.id.title).setText(title)
        toolbar.findViewById<TextView>(R.id.subtitle).setText(subtitle)
        if (event.isVirtual()) {
            addTitleIcon()
        }
        // After an SPA load, the page has already navigated, so this response only updates the
        // titles.
        if(skipNextLoad) {
            skipNextLoad = false
        } else {
            loadEventPage()
        }
    }

    /**
     * Puts the virtual-event icon left of the title with 16 pixels of padding.
     */
    protected fun addTitleIcon() {
        val titleView =  toolbar.findViewById<TextView>(R.id.title)
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_virtual_event, 0, 0, 0);
        titleView.setCompoundDrawablePadding(16);
    }

    /**
     * Posted to the UI thread because network callbacks may call it. The dialog cannot be
     * dismissed, and its only button finishes the activity.
     */
    private fun showErrorDialog() {
        this@PurchaseActivity.runOnUiThread {
            val errorDialog = AlertDialog.Builder(
                this@PurchaseActivity,
                R.style.tm__DialogStyle
            ).create()
            errorDialog.setCancelable(false)
            errorDialog.setMessage(getString(R.string.event_load_error))
            errorDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.ok)
            ) { dialog: DialogInterface?, which: Int -> finish() }
            errorDialog.show()
        }
    }

    /**
     * Joins the formatted dates and the first venue's name, for example "<dates> - <venue>". When
     * the dates text is empty, the separator is left out.
     */
    private fun buildEventTitle(data: DiscoveryEventDetailsData): String {
        var dates = data.formatDates(data)
        if (dates.length > 0) {
            dates += " - "
        }
        return dates + data.venueDataList()?.firstOrNull()?.name()
    }
    /**
     * Hides the support action bar when one is attached.
     */
    private fun hideActionBarTitle() {
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
    }


    /**
     * A null ID starts no request. The response goes to onSuccess like the initial request.
     */
    private fun loadEvent(eventId: String?) {
        eventCall = if (eventId == null) null else Discovery.getInstance().getEventDetails(eventId)
        if (eventCall != null) {
            eventCall!!.execute(this)
        }
    }


    /**
     * Loading needs a response with at least one venue and a resolved eventId; otherwise the
     * closing dialog is shown.
     */
    private fun loadEventPage() {
        if (!::event.isInitialized || event.venueDataList().isNullOrEmpty() || eventId == null) {
            showErrorDialog()
            return
        }
        val venue = event.venueDataList()?.get(0)
        // The web view takes its country code from the first venue.
        webView.countryCode = venue?.countryCode()
        trackGoogleAnalytics(
            getApplicationContext(),
            buildAnalyticsParams(event, "EDP View", "View EDP")
        )
        // Load order: a discrete ID wins, then a club-site configuration, and otherwise the plain
        // event page. All three pass the origin from the launch extras.
        if (hasDid) {
            val finalCameFrom = cameFrom
            webView.loadEventPageWithDiscreteId(this.eventId!!, finalCameFrom, did)
        } else if (clubSiteConfiguration == null) {
            val finalCameFrom = cameFrom
            webView.loadEventPage(this.eventId!!, finalCameFrom)
        } else {
            val finalCameFrom = cameFrom
            webView.loadEventPageWithClubSite(this.eventId!!,finalCameFrom,  clubSiteConfiguration)
        }
    }

    /**
     * Shares the current page URL, with the appview parameters stripped, through a chooser titled
     * with the event name. It does nothing before event details load.
     */
    private fun shareEvent() {
        if (::event.isInitialized) {
            val url = webView.url
            val shareText = if (url == null) null else removeAppviewParams(url)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, event.name()))
        }
    }

    /**
     * When the URL contains the fixed appview parameter run, that run and its following ampersand
     * are removed, ignoring case, so "?<run>&q=1" becomes "?q=1". Any other URL is returned
     * unchanged.
     */
    private fun removeAppviewParams(url: String): String {
        return if (url.contains("f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false")) {
            url.replace(
                "f_display_landing_popup=false&f_appview=true&f_appview_version=1&f_monetate_tag=false&",
                "",
                true
            )
        } else {
            url
        }
    }

    /**
     * Builds a Google Analytics query from the event, using the first attraction, venue and
     * classification entries for the artist, venue and category fields.
     */
    private fun buildAnalyticsParams(
        event: DiscoveryEventDetailsData,
        screenName: String,
        productAction: String
    ): Map<String, String> {
        val query = GoogleAnalyticsQuery.builder()
            .setScreenName(screenName)
            .setAppVersion("project.VERSION_NAME.toString()")
            .setIsSettingCampaignValues(true)
            .setProductAction(productAction)
            .setIsTestEvent(event.test())
            .setEventID(event.id())
            .setEventName(event.name())
            .setArtistIdentifier(event.attractionDataList()?.get(0)?.id())
            .setArtistName(event.attractionDataList()?.get(0)?.name())
            .setVenueIdentifier(event.venueDataList()?.get(0)?.id())
            .setVenueName(event.venueDataList()?.get(0)?.name())
            .setStartDate(event.dates()?.eventStartData()?.dateTime())
            .setMajorCategoryName(event.classification()?.get(0)?.segment()?.name())
            .setMinorCategoryName(event.classification()?.get(0)?.genre()?.name())
            .build()
        // The built query is returned as its flat parameter map, which trackGoogleAnalytics sends.
        return query.queryMap()
    }

    override fun onCart(
        cart: Cart,
        products: List<Product>,
        customAttributes: Map<String, String>
    ) {
        // Forwards the cart to the SDK's analytics observer, if one is set.
        observer?.onCart(cart, products, customAttributes)
    }

    override fun onTransaction(
        transaction: Transaction,
        products: List<Product>,
        customAttributes: Map<String, String>
    ) {
    }

    override fun onAction(action: Map<String, String>) {
        // Forwards the action map to the SDK's analytics observer, if one is set.
        observer?.onAction(action)
    }

    override fun didViewPage(pageView: Map<String, String>) {
        // Each page view records an event view and a Google Analytics EDP view before reaching the
        // observer.
        trackEventView(event)
        trackGoogleAnalytics(
            getApplicationContext(),
            buildAnalyticsParams(event, "EDP View", "View EDP")
        )

        observer?.didViewPage(pageView)
    }


    override fun onAppviewError(json: String) {
    }

    override fun onShowWebView() {
        // Visibility changes are posted to the UI thread, where view updates must run.
        runOnUiThread { showWebViewNow(this) }
    }

    override fun onCloseRequested() {}
    override fun onPageFinished() {}
    override fun onCallbackUrl(callbackUrl: String) {
    }

    private fun hideWebViewNow(activity: PurchaseActivity) {
        // Delegates to hideWebView on the given activity.
        activity.hideWebView()
    }

    override fun onSessionTimeout() {

    }

    override fun onHideWebView() {
        // Posted to the UI thread like onShowWebView.
        runOnUiThread { hideWebViewNow(this) }
    }

    override fun onStartIntent(intent: Intent) {
        TODO("not implemented")
    }

    override fun onAppviewAction() {
        TODO("not implemented")
    }

    private fun hideWebView() {
        // INVISIBLE keeps the web view's layout space while hiding it.
        webView.visibility = View.INVISIBLE
    }

    private fun showWebViewNow(activity: PurchaseActivity) {
        // Delegates to showWebView on the given activity.
        activity.showWebView()
    }

    private fun showWebView() {
        webView.visibility = View.VISIBLE
    }

    /**
     * Reads the page's new event ID and fetches its details. A JSON parse error is only logged.
     */
    override fun onSpaLoad(json: String) {
        Log.d("PURCHASE_ACTIVITY", "appviewSpaLoad" + json)
        try {
            val jsObject = JSONObject(json)
            val eventID = jsObject.optString("eventId")
            loadEvent(eventID)
            // Set after the request starts, so the matching onSuccess skips reloading the page.
            skipNextLoad = true
        } catch (e: JSONException) {
            if (e.message != null) Log.d("appviewspa parse error", e.message.toString())
        }
    }

    private fun toggleCalendar() {
        // Runs the page's own calendar toggle script in the web view.
        webView.loadUrl("javascript:window.toggleCalendar()")
    }

    private fun openEventInfoDialog() {
        // Runs the page's own event-info dialog script in the web view.
        webView.loadUrl("javascript:window.openEventInfoDialog()")
    }

    private fun toggleFavorite() {
        // Flips the local state, updates the icon and records an analytics event that depends on
        // the new state.
        isFavorite = !isFavorite
        updateFavoriteIcon(isFavorite)
        if(isFavorite){
            trackEventView(event)
        }else{
            trackEventShare(event)
        }
    }

    private fun updateFavoriteIcon(isFavorite: Boolean) {
        // Use the favoriteMenuItem variable to update the icon
        if (isFinishing) {
            return
        }
        // Before the menu exists, the state is not stored either, so a broadcast that arrives too
        // early is lost.
        if (favoriteMenuItem != null) {
            this.isFavorite = isFavorite
            if (isFavorite) {
                favoriteMenuItem?.setIcon(resources.getDrawable(R.drawable.ic_favorite_selected, null))
                // MenuItem content descriptions exist only from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    favoriteMenuItem?.setContentDescription(getString(R.string.favorite_selected))
                }
            } else {
                favoriteMenuItem?.setIcon(resources.getDrawable(R.drawable.ic_favorite_unselected, null))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    favoriteMenuItem?.setContentDescription(getString(R.string.favorite_unselected))
                }
            }
        }
    }

    override fun onCalendarEnabled() {
        Log.d("PURCHASE_ACTIVITY", "calendar enabled")
        // The calendar menu item only exists once onCreateOptionsMenu has run.
        if (!isFinishing && calendarMenuItem != null) {
            calendarEnabled = true
            // Rebuilding the menu lets onCreateOptionsMenu apply the new visibility.
            invalidateOptionsMenu()
        }
    }


    @Keep
    companion object {
        private const val ticketSelectionTag = "TicketSelectionActivity"

        /**
         * Request code under which CheckoutActivity results return.
         */
        private const val checkoutRequestCode = 100

        private const val oauthBroadcastAction = "OAUTH_BROADCAST"
        private const val oauthTokenKey = "OAUTH_TOKEN"

        private const val mfaBroadcastAction = "MFA_BROADCAST"
        private const val mfaFailedAction = "MFA_FAILED_EVENT"
        private const val mfaDvtTokenKey = "MFA_DVT_TOKEN"
        private const val mfaErrorKey = "EXTRA_MFA_ERROR"

        private const val eventIdKey = "EVENT_ID"
        private const val cameFromKey = "CAME_FROM"
        private const val didKey = "DID"
        private const val isFavoriteKey = "EXTRA_IS_FAVORITE"
        private const val domainNameKey = "EXTRA_DOMIAN_NAME"

        private const val updateFavoriteIconAction = "UPDATE_FAVORITE_ICON"

        private const val shareMessageKey = "SHARE_MESSAGE"
        private const val overflowMenusKey = "EXTRA_OVER_FLOW_MENUS"
        private const val clubSitesConfigurationKey = "EXTRA_CLUB_SITES_CONFIGURATION"

        private const val clientRequestCodeKey = "CLIENT_REQUEST_CODE"
        private const val startActivityEventKey = "START_ACTIVITY_EVENT"
        /**
         * Held in the companion object, so one pending checkout URL is shared across activity
         * instances.
         */
        private var checkoutUrl = ""
        /**
         * Public so launched screens can return it and close this activity.
         */
        const val closeResultCode = 200

        /**
         * Create an Intent suitable for launching the PurchaseActivity.
         *
         * @param context The context to be used for the new Intent
         * @param eventID The ID for the event
         * @return A new Intent suitable for launching the PurchaseActivity
         */
        @JvmStatic
        fun createIntent(context: Context, eventID: String?): Intent {
            // Launches with only an event ID; extras left out keep the defaults onCreate assigns.
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(eventIdKey, eventID)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, eventID: String?, cameFrom: String?): Intent {
            // Adds the origin, which every page-load variant passes along.
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(eventIdKey, eventID)
            intent.putExtra(cameFromKey, cameFrom)
            return intent
        }

        @JvmStatic
        fun createIntent(
            context: Context,
            eventID: String?,
            cameFrom: String?,
            shareMessage: String?
        ): Intent {
            // Adds a share message; a blank one keeps the default.
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(eventIdKey, eventID)
            intent.putExtra(cameFromKey, cameFrom)
            intent.putExtra(shareMessageKey, shareMessage)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, eventID: String?, cameFrom: String?, did: String?
        , shareMessage: String?): Intent {
            // With a non-blank discrete ID, the page loads by that ID ahead of any club-site
            // setting.
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(eventIdKey, eventID)
            intent.putExtra(cameFromKey, cameFrom)
            intent.putExtra(didKey,did)
            intent.putExtra(shareMessageKey, shareMessage);
            return intent
        }

        @JvmStatic
        fun createIntent(
            context: Context,
            eventID: String?,
            cameFrom: String?,
            clubSiteConfiguration: ClubSiteConfiguration
        ): Intent {
            // The club-site configuration is used only when no discrete ID is given.
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(eventIdKey, eventID)
            intent.putExtra(cameFromKey, cameFrom)
            intent.putExtra(
                clubSitesConfigurationKey,
                clubSiteConfiguration
            )
            return intent
        }

        @JvmStatic
        fun createLoginSuccessBroadcastIntent(oAuthToken: String): Intent {
            // Broadcasts built here take effect only when sent through LocalBroadcastManager,
            // where oauthReceiver listens.
            val intent = Intent(oauthBroadcastAction)
            intent.putExtra(oauthTokenKey, oAuthToken)
            return intent
        }

        @JvmStatic
        fun createLoginCancelledBroadcastIntent(): Intent {
            // With no token extra, oauthReceiver treats this as a cancelled login.
            return Intent(oauthBroadcastAction)
        }

        @JvmStatic
        fun getMfaCompletedIntent(dvt: String): Intent {
            // Received by mfaCompletedReceiver; an empty DVT is reported as a failure.
            val intent = Intent(mfaBroadcastAction)
            intent.putExtra(mfaDvtTokenKey, dvt)
            return intent
        }

        @JvmStatic
        fun getMfaFailedIntent(error: String): Intent {
            // Received by mfaFailedReceiver, which passes the error string to the page.
            val intent = Intent(mfaFailedAction)
            intent.putExtra(mfaErrorKey, error)
            return intent
        }

        @JvmStatic
        fun createUpdateFavoriteIconBroadcastIntent(isFavorite: Boolean): Intent {
            // Received by favoriteIconReceiver, which changes the icon only once the menu exists.
            val intent = Intent(updateFavoriteIconAction)
            intent.putExtra(isFavoriteKey, isFavorite)
            return intent
        }

        @JvmStatic
        fun getStartActivityWithResultInPurchaseSDKIntent(
            intent: Intent,
            requestCode: Int
        ): Intent {
            // Changes and returns the same intent object, replacing its action so
            // startActivityReceiver matches it.
            intent.action = startActivityEventKey
            intent.putExtra(clientRequestCodeKey, requestCode)
            return intent
        }
    }

    /**
     * Builds an Intent for launching the PurchaseActivity for the given event ID,
     * with optional extras set one by one.
     */
    class IntentBuilder(context: Context, eventId: String) {
        /**
         * The intent holding the arguments set so far.
         */
        val intent: Intent = Intent(context, PurchaseActivity::class.java)

        init {
            // The event ID is the one extra every built intent carries.
            intent.putExtra(eventIdKey, eventId)
        }

        fun setCameFrom(cameFrom: String?) {
            // These literal keys match the companion's private constants that onCreate reads.
            intent.putExtra("CAME_FROM", cameFrom)
        }

        fun setDiscreteId(discreteId: String) {
            intent.putExtra("DID", discreteId)
        }

        fun setShareMessage(shareMessage: String?) {
            intent.putExtra("SHARE_MESSAGE", shareMessage)
        }
        fun setOverflowMenus(overflowMenus: ArrayList<String>) {
            // Each title becomes an extra menu item in onCreateOptionsMenu.
            intent.putStringArrayListExtra("EXTRA_OVER_FLOW_MENUS", overflowMenus)
        }


        fun setClubSiteConfiguration(clubSiteConfiguration: ClubSiteConfiguration){
            intent.putExtra("EXTRA_CLUB_SITES_CONFIGURATION", clubSiteConfiguration)
        }

        fun setDomain(domain: String?) {
            // Read by onCreate and handed to the web view's setEnvironment.
            intent.putExtra(domainNameKey, domain)
        }
    }
}
