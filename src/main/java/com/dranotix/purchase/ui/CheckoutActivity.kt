/*
 * Runs a checkout page inside a WebView. onCreate builds the toolbar and progress bar, reads the
 * event data and an optional OAuth token from the intent, and hands the WebView to
 * CheckoutWebController, which reports back through the CheckoutListener methods. The checkout URL
 * is loaded only when the controller calls onSessionReady. Callbacks that change views are moved
 * onto the UI thread first. The checkoutComplete flag, set by onOrderStarted, decides whether back
 * or up closes the screen with a result or asks whether to release the tickets. Analytics
 * callbacks go to an optional listener taken from PurchaseSdk.
 */
package com.dranotix.purchase.ui

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import app.appview.AnalyticsListener2 as AnalyticsListener
import analytics.commerce.Product
import analytics.commerce.Transaction
import app.checkout.webview.CheckoutWebController
import app.webutil.trackCancellation
import checkout.Cart
import club.prisavia.AnalyticsTracker
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import core.PurchaseSdk
import core.R

internal class CheckoutActivity : AppCompatActivity(), CheckoutWebController.CheckoutListener {

    /**
     * Callers put the intent values under these keys.
     */
    companion object {
        const val EXTRA_TITLE = "TITLE"
        const val EXTRA_SUBTITLE = "SUBTITLE"
        const val EXTRA_CHECKOUT_URL = "CHECKOUT_URL"
        const val EXTRA_OAUTH_TOKEN = "OAUTH_TOKEN"
        const val EXTRA_DISCOVERY_EVENT = "DISCOVERY_EVENT"
        const val TICKETMASTER_COM_DOMAIN = ".dranotix.com"
        const val TICKETMASTER_CA_DOMAIN = ".ticketmaster.ca"
        const val OBRENOR_DOMAIN = ".obrenor.com"
        const val ONE_SECOND_MILLIS = 1000L
        const val ONE_MINUTE_MILLIS = 60 * ONE_SECOND_MILLIS
    }

    private lateinit var checkoutController: CheckoutWebController
    private lateinit var webView: WebView
    private lateinit var timerTextView: TextView
    private lateinit var navigationTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var eventData: DiscoveryEventDetailsData
    /**
     * Stays false until onOrderStarted runs completeCheckoutOnUi; onBackPressed reads it.
     */
    private var checkoutComplete = false
    /**
     * Looked up once, when the activity object is created; if it is null, every analytics callback
     * is dropped.
     */
    private val analyticsListener: AnalyticsListener? = PurchaseSdk.getInstance().ualListener?.get()


    /**
     * The names describe the loading state, so showLoading makes the WebView invisible and
     * hideLoading makes it visible again.
     */
    override fun showLoading() {
        runOnUiThread { hideWebViewOnUi(this@CheckoutActivity) }
    }

    override fun hideLoading() {
        runOnUiThread { showWebViewOnUi(this@CheckoutActivity) }
    }

    /**
     * If the URL extra is missing, nothing is loaded.
     */
    override fun onSessionReady() {
        intent.getStringExtra(EXTRA_CHECKOUT_URL)?.let {
            webView.loadUrl(it)
        }
    }

    override fun onOrderStarted() {
        runOnUiThread { completeCheckoutOnUi(this@CheckoutActivity) }
    }

    override fun updateTimer(time: String) {
        // View.post runs the update on the UI thread; for example, updateTimer("04:59") makes the
        // timer visible and shows 04:59.
        timerTextView.post { showTimerOnUi(this@CheckoutActivity, time) }
    }

    override fun showErrorDialog() {
        runOnUiThread {
            showFatalErrorDialog(this@CheckoutActivity)
        }
    }

    override fun onCartExpired() {
        // Skipped while the activity is closing, so no dialog is attached to a screen that is
        // going away. The dialog cannot be cancelled, and its only button closes the activity.
        if (!isFinishing) {
            val message = getString(R.string.tm__timer_dialog_message)
            val alert2 = AlertDialog.Builder(this@CheckoutActivity, R.style.tm__DialogStyle).create()
            val title = getString(R.string.tm__sorry)
            alert2.setCancelable(false)
            alert2.setTitle(title)
            alert2.setMessage(message)
            alert2.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.tm__ok)) { dialog, which ->
                finishOnTimeoutDialogOk(
                    this@CheckoutActivity,
                    dialog,
                    which
                )
            }

            alert2.show()
        }
    }

    override fun openUrl(url: Uri) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(this, url)
    }

    override fun onCartCheckout(cart: Cart, products: List<Product>, customAttributes: Map<String, String>) {
        // These analytics callbacks all pass their data straight through to the optional listener.
        analyticsListener?.onCart(cart, products, customAttributes)
    }

    override fun onAction(action: Map<String, String>) {
        analyticsListener?.onAction(action)
    }

    override fun onTransactionComplete(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>) {
        // The controller is told about the completed transaction before analytics receives it.
        checkoutController.onTransactionCompleted(transaction, products, customAttributes)
        analyticsListener?.onTransaction(transaction, products, customAttributes)
    }

    override fun didViewPage(pageView: Map<String, String>) {
        analyticsListener?.didViewPage(pageView)
    }

    override fun onBackPressed() {
        // After the order has started, back finishes with result code 200 and records the flow as
        // COMPLETED; before that, the user has to confirm releasing the tickets.
        if(checkoutComplete) {
            this.setResult(200)
            val activity = this
            trackCancellation(eventData, AnalyticsTracker.FlowResult.COMPLETED)
            activity.finish()
        } else {
            showTicketReleaseDialog()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tm__activity_checkout)
        webView = findViewById(R.id.checkout_webview)
        // The toolbar, timer view and progress bar are bound here, before the controller exists
        // and can call back into them.
        setupViews()
        initProgressBar()
        // This extra is required; if it is missing, the !! throws and the activity fails to start.
        eventData = intent.getParcelableExtra(EXTRA_DISCOVERY_EVENT)!!
        // The token may be null and is handed to the controller as it is.
        val oAuthToken = intent?.extras?.getString(EXTRA_OAUTH_TOKEN)
        checkoutController = CheckoutWebController(webView, oAuthToken, this, eventData)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the controller's timer when the activity is destroyed.
        checkoutController.cancelTimer()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up button follows the same rules as the back button.
        onBackPressed()
        return true
    }

    /**
     * The login callbacks below are not needed for checkout and do nothing.
     */
    override fun onInitMFA(json: String) {
        //not required
    }

    override fun onLoginStatusRequested() {
        //not required
    }

    override fun onShowSignIn() {
        //not required
    }

    override fun onShowSignIn(json: String) {
        //not required
    }

    override fun onUpdateLogin() {
        //not required
    }

    private fun finishOnDialogOk(activity: CheckoutActivity, dialog: DialogInterface, which: Int) {
        activity.finish()
    }

    private fun showTicketReleaseDialog() {
        // The positive button closes the activity and records the flow as CANCELED; the negative
        // button only closes the dialog, so checkout continues. The dialog cannot be dismissed any
        // other way.
        if(!isFinishing) {
            val releaseTicketsText = getString(R.string.tm__ticket_release_message)
            val alert = AlertDialog.Builder(this@CheckoutActivity, R.style.tm__DialogStyle).create()
            alert.setCancelable(false)
            alert.setMessage(releaseTicketsText)
            alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.tm__release_tickets)) { dialog, which ->
                run {
                    finishAndCancelEvent(
                        this@CheckoutActivity,
                        dialog,
                        which
                    )
                }
            }
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.tm__cancel), {dialog, which ->
                dismissDialog(dialog, which)
            })
            alert.show()
        }
    }
    private fun finishAndCancelEvent(activity: CheckoutActivity, dialog: DialogInterface, which: Int) {
        // finish only schedules the activity to close, so eventData can still be read for tracking
        // afterwards.
        activity.finish()
        trackCancellation(eventData,
            AnalyticsTracker.FlowResult.CANCELED)
    }

    private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }

    private fun finishOnTimeoutDialogOk(
        activity: CheckoutActivity,
        dialog: DialogInterface,
        which: Int
    ) {
        activity.finish()
    }

    private fun setupViews() {
        initActionBar()
        initToolbar()
        // The window resizes when the keyboard opens, so form fields in the WebView stay
        // reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun initActionBar() {
        supportActionBar?.hide()
    }

    private fun initProgressBar() {
        progressBar = findViewById(R.id.progressbar)
        // Tints the spinner with the SDK's brand colour; SRC_ATOP keeps the drawable's shape and
        // replaces its colour.
        progressBar.indeterminateDrawable.setColorFilter(
            PurchaseSdk.getInstance().config.brandColor,
            PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.findViewById<HorizontalScrollView>(R.id.toolbar_scroll_view).setHorizontalScrollBarEnabled(false)
        toolbar.setBackgroundColor(PurchaseSdk.getInstance().config.brandColor)
        // This also binds the navigation and timer views; updateTimer needs timerTextView, so this
        // must run first.
        navigationTextView = toolbar.findViewById(R.id.navigationView)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.tm__home_indicator)
        timerTextView = findViewById(R.id.timer)
        // If the title or subtitle extras are missing, those text views are left blank.
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = intent?.extras?.getString(EXTRA_TITLE)
        toolbar.findViewById<TextView>(R.id.toolbar_subtitle).text = intent?.extras?.getString(EXTRA_SUBTITLE)
    }

    private fun hideWebViewOnUi(activity: CheckoutActivity) {
        activity.webView.visibility = View.INVISIBLE
    }

    private fun showWebViewOnUi(activity: CheckoutActivity) {
        activity.webView.visibility = View.VISIBLE
    }

    private fun completeCheckoutOnUi(activity: CheckoutActivity) {
        // Hides the timer, switches the up icon to its done version and sets the flag that changes
        // what back does.
        activity.timerTextView.visibility = View.GONE
        activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.tm__home_indicator_done)
        activity.checkoutComplete = true
    }

    private fun showTimerOnUi(activity: CheckoutActivity, time: String) {
        activity.timerTextView.visibility = View.VISIBLE
        activity.timerTextView.text = time
    }

    private fun showFatalErrorDialog(activity: CheckoutActivity) {
        // Cannot be cancelled; its only button closes the activity.
        val alert2 = AlertDialog.Builder(activity, R.style.tm__DialogStyle).create()
        alert2.setCancelable(false)
        alert2.setMessage(activity.getString(R.string.tm__error_message))
        alert2.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.tm__ok)) { dialog, which ->
            finishOnDialogOk(activity, dialog, which)
        }
        alert2.show()
    }
}
