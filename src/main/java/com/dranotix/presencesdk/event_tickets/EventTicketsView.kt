/*
 * Shows the tickets of one event in an activity whose content area is swapped between loading,
 * event list, ticket pager and error fragments. The event comes from the launch intent, from a
 * search of the locally stored event list, or from a fresh event-list request whose results reach
 * onResponse and onError, which retry with shrinking delays. Once an event is known,
 * setupTicketsViewModel builds a tickets view model, and TicketsResponseObserver routes its
 * results to showTicketsPager or showTicketsError. Google Wallet saving runs through the binding
 * model, a sign-in tab, a package-added receiver and an activity-result launcher, all sharing
 * saveToPayUrl.
 */
package com.dranotix.presencesdk.event_tickets

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dranotix.presencesdk.MainView
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.SDKState
import com.dranotix.presencesdk.base.TmxBaseActivity
import com.dranotix.presencesdk.common.TmxNotificationInfoView
import com.dranotix.presencesdk.common.getActivity
import com.dranotix.presencesdk.customui.ErrorBannerHelper
import com.dranotix.presencesdk.customui.TmxSnackbar
import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.entrance.VerificationCodeActivity
import com.dranotix.presencesdk.entry.PresenceEntry
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi
import com.dranotix.presencesdk.eventlist.TmxEventListModel.EventInfo
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.PresenceLoginListener
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TmxLoginNotifier
import com.dranotix.presencesdk.login.TmxSessionExpiredAlert
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.network.retrofit.SessionInterceptor
import com.dranotix.presencesdk.safetix.GoogleBindingData
import com.dranotix.presencesdk.safetix.GoogleBindingModel
import com.dranotix.presencesdk.safetix.GoogleBindingRepository
import com.dranotix.presencesdk.safetix.GoogleBindingService
import com.dranotix.presencesdk.safetix.GoogleSignInClient
import com.dranotix.presencesdk.util.GameDayHelper
import com.dranotix.presencesdk.util.Log
import com.dranotix.presencesdk.util.PresenceSdkFileUtils
import com.dranotix.presencesdk.util.persistEventId
import com.dranotix.presencesdk.util.persistTicketId
import kotlinx.coroutines.runBlocking
import java.util.Date
import java.util.concurrent.TimeUnit

@Suppress("LargeClass", "TooManyFunctions")
class EventTicketsView : TmxBaseActivity(), TmxTicketsPagerView.RequestTickets, TmxSingleTicketView.AndroidPayCallback, TmxSingleTicketView.GoogleWalletCallback,
    EventTicketsInterface, TmxNetworkRequestListener {

    private var pagerView: TmxTicketsPagerView? = null
    private var snackbar: TmxSnackbar? = null
    /**
     * Ticket whose save-to-phone button was last tapped; the package-added receiver reads its
     * event id for analytics.
     */
    private var selectedTicket: TmxEventTicketsResponseBody.EventTicket? = null
    /**
     * Wallet link reused after Google Pay is installed or binding completes; set by
     * onSaveToPhoneTapped and loadWalletUrl.
     */
    private var saveToPayUrl: String? = null
    /**
     * Ticket id read back from the activity preferences; an empty string when nothing was stored.
     */
    private var walletTicketId: String? = null
    private var isRefreshPending = false
    private lateinit var preferences: SharedPreferences
    private lateinit var addToPhoneBanner: AddToPhoneBannerView
    /**
     * Event whose tickets are shown; setupTicketsViewModel and fetchTicketsForEvent do nothing
     * while it is null.
     */
    private var eventInfo: EventInfo? = null
    private var ticketsViewModel: TicketsContainerViewModel? = null
    /**
     * Id typed by the caller in the jump-to-event flow, matched case-insensitively against event
     * and order ids.
     */
    private var searchString: String? = null
    private var eventIdType: PresenceSDK.EventIdType? = null
    /**
     * Counts event-list requests; refreshEventList increments it before logging, and onError and
     * scheduleRetry use it to bound and space retries.
     */
    private var eventListInquiryCount: Int = 0

    private lateinit var googleBindingModel: GoogleBindingModel
    /**
     * Main-looper handler for delayed event-list retries; onDestroy clears its pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val googleSignInClient = GoogleSignInClient()
    /**
     * Registered in onStart and removed in onStop, so failure broadcasts are only handled while
     * the activity is started.
     */
    private val failureDialogReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showFailureDialog(intent)
        }
    }
    // Opens the pending wallet link once Google Pay has been installed.
    private val packageAddedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action != null && intent.data != null) {
                // Only this one package URI triggers the wallet link; every other installed
                // package is ignored.
                if (Intent.ACTION_PACKAGE_ADDED == intent.action && Uri.parse("package:com.google.android.apps.nbu.paisa.user") == intent.data) {
                    if (!saveToPayUrl.isNullOrEmpty()) {
                        // saveToPayUrl is non-empty here, so createWalletIntent returns an intent
                        // rather than null.
                        startActivity(createWalletIntent(selectedTicket?.getEventId(), saveToPayUrl))
                    } else {
                        Toast.makeText(applicationContext, "Google Wallet error", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
    /**
     * Registered in onStart and removed in onStop; it closes this screen when a relogin is
     * cancelled or ends with a different user.
     */
    private var loginListener: PresenceLoginListener = object : PresenceSimpleLoginListener() {
        override fun onLoginCancelled(backendName: TMLoginApi.BackendName) {
            val api = TMLoginApi.getInstance(this@EventTicketsView)
            val nextBackend = api.mReloginPreviousBackend
            // A cancelled login finishes the activity only when a previous relogin backend is
            // recorded.
            if (nextBackend != null)
                finish()
        }

        override fun onLoginSuccessful(backendName: TMLoginApi.BackendName, accessToken: String) {
            val api = TMLoginApi.getInstance(this@EventTicketsView)
            val nextBackend = api.mReloginPreviousBackend
            if (nextBackend != null) {
                val userInfoManager = UserInfoManager.getInstance(this@EventTicketsView)
                val nextMemberInfo = userInfoManager.getMemberInfoFromStorage(nextBackend)
                val nextUser = nextMemberInfo?.email
                // Finishes when the stored email for that backend is missing or differs from the
                // user who was logged in before the relogin.
                if (nextUser == null || nextUser != api.mReloginPreviousUser) {
                    finish()
                }
            }
        }

        override fun onMemberUpdated(backendName: TMLoginApi.BackendName, member: UserInfoManager.MemberInfo?) {

        }
    }
    /**
     * Launched from observeGoogleBindingResponse; when the wallet screen returns RESULT_CANCELED
     * the event list is requested again, which leads into onResponse or onError.
     */
    private val walletResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result?.resultCode == Activity.RESULT_CANCELED) {
            refreshEventList()
        }
    }

    companion object {
        /**
         * True only between onResume and onPause of this activity.
         */
        var isTicketsShown: Boolean = false

        /**
         * Request code checked in onActivityResult to move the pager to the returned ticket
         * position.
         */
        const val REQUEST_VIEW_BARCODES: Int = 2001
        val TAG: String = EventTicketsView.javaClass.name
        /**
         * Together with MAX_NUMBER_OF_RETRYS this bounds the jump-to-event retries and sets their
         * delay in scheduleRetry.
         */
        const val MAX_NUMBER_OF_SUCCESS_RETRYS = 3
        const val MAX_NUMBER_OF_RETRYS = 3
    }

    /*
    * Resolves the event to show from the launch intent: the Google sign-in callback,
    * the jump-to-event flow or an event selected in the event list.
    * */
    private fun handleLaunchIntent() {
        // Returning from the Google sign-in tab: the jump-to-event search and wallet link are
        // restored from preferences, since the activity may have been recreated.
        if (intent?.action != null && intent.action.equals(Intent.ACTION_VIEW, true)) {
            restoreJumpToEventState()
            // Must run after googleBindingModel is set in onCreate, as it reads the wallet URL
            // from it.
            loadWalletUrl()
            intent.data?.also { uri ->
                if (uri.path.isNullOrEmpty()) {
                    Toast.makeText(
                        this@EventTicketsView,
                        "Unexpected Error",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (uri.path!!.contains("success")) {
                    val tokenManager = TokenManager.getInstance(this@EventTicketsView)
                    val accessToken = tokenManager.accessToken
                    // Without a token query parameter nothing happens and no message is shown.
                    uri.getQueryParameter("token")?.also {
                        completeGoogleBinding(GoogleBindingData(accessToken, it))
                    }
                } else if (uri.path!!.contains("failure")) {
                    Toast.makeText(
                        this@EventTicketsView,
                        "There was an error retrieving google id token",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@EventTicketsView,
                        "Unexpected Error",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else if (intent?.action != null && intent.action.equals("android.intent.action.VIEW_EVENT", true)) {
            searchString = intent.getStringExtra("JUMPTOEVENT_search_string")
            // A non-blank value goes through valueOf, so it must equal an EventIdType constant
            // name exactly; blank or missing gives null.
            eventIdType = intent.getStringExtra("JUMPTOEVENT_id_type")
                ?.let {
                    if (it.isNotBlank()) {
                        PresenceSDK.EventIdType.valueOf(it)
                    } else null
                }
            if (!searchString.isNullOrBlank()) {
                // The local file is tried first; a miss starts a network request whose result
                // reaches onResponse or onError.
                eventInfo = findEventInLocalFile()
                if (eventInfo == null) {
                    refreshEventList()
                }
            } else {
                //empty search string
                JumpToOrderEventDelegate.handler.sendResponseMessage(
                    JumpToOrderOrEventResult(
                        JumpToOrderOrEventResultType.EMPTY_ID,
                        "Event/Order id is empty"
                    )
                )
                showEventList()
            }
        } else {
            // Normal launch from the event list: the event comes as a parcelable extra and is
            // persisted.
            intent.extras?.also {
                eventInfo = it.getParcelable<EventInfo>("selected_event")
                persistEventId(eventInfo)
            }
        }
    }

    /**
     * Returns null only when url is null; analytics are sent only when an event id is known.
     */
    private fun createWalletIntent(eventId: String?, url: String?): Intent? {
        if (url == null) {
            return null
        }
        if (eventId != null) {
            val analytics = TmxProxyAnalyticsApi.getInstance(this@EventTicketsView)
            analytics.trackWallet(eventId)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        return intent
    }

    private fun showFailureDialog(intent: Intent) {
        val backendValue = intent.getStringExtra("FailureDialogParamBACKEND")
        val state = intent.getStringExtra("FailureDialogParamSTATE")
        // Missing extras fall back to the HOST backend and the Unknown state; other values must
        // match enum names for valueOf.
        TmxSessionExpiredAlert.showFailureAlertDialog(
            this,
            TMLoginApi.BackendName.valueOf(backendValue
                ?: TMLoginApi.BackendName.HOST.name),
            SDKState.valueOf(state ?: SDKState.Unknown.name)
        )
    }

    private fun refreshEventList() {
        // A new repository is built on each call; passing this as the listener sends the result to
        // onResponse or onError.
        val mainThreadRequestQueue =
            TmxEventListRepoImpl(applicationContext, TmxNetworkRequestQueue.getInstance(applicationContext))
        mainThreadRequestQueue.getEventList(this)
        // The counter is pre-incremented, so the first request logs and stores 1.
        Log.d(TAG, String.format("JTO eventId: %s Number of times refreshing eventlist : %s", searchString,  ++eventListInquiryCount))
    }

    private fun showTicketsLoading() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.presence_sdk_fl_ticket_content, TmxTicketsLoadingView.newInstance(), "LoadingView")
            .commit()
    }

    /**
     * Does nothing for a null event; otherwise sends a local broadcast with the event as the
     * selected_event extra.
     */
    internal fun broadcastEventUpdate(eventInfo: EventInfo?) {
        if (eventInfo == null) {
            return
        }
        val intent = Intent()
        intent.action = "com.dranotix.presencesdk.eventupdate"
        intent.putExtra("selected_event", eventInfo)
        LocalBroadcastManager.getInstance(this@EventTicketsView).sendBroadcast(intent)
    }

    /**
     * Builds a retrofit instance with the current tokens and emails, then a tickets view model
     * from a fetcher and a temp-file deleter; ViewModelProvider uses this factory only when its
     * store has no instance yet.
     */
    private fun createTicketsFactory(eventInfo: EventInfo): TicketsContainerViewModel.Factory {
        val sessionData = buildSessionData()

        val configManager = ConfigManager.getInstance(this@EventTicketsView)
        val config = configManager.configurationWrapper
        val describe = EventDescriptionBuilder(this@EventTicketsView, eventInfo).describe()
        val retrofit = config.getRetrofit(this@EventTicketsView, sessionData)
        val listDataStorage = TmxListDataStorage(
            this@EventTicketsView,
            TmxEventTicketsResponseBody.EventTicket::class.java
        )
        val deleter = TicketsTempFileDeleter(listDataStorage)
        return TicketsContainerViewModel.Factory(
            TicketsContainerViewModel(
                TicketsFetcher.Factory(configManager).create(eventInfo, retrofit, this, describe),
                deleter
            )
        )
    }

    private fun observeTickets() {
        // Results are delivered only while this activity is at least started, as LiveData observe
        // is lifecycle-bound.
        ticketsViewModel?.tickets?.observe(this, TicketsResponseObserver(this@EventTicketsView))
    }

    internal fun showTicketsPager(
        eventInfo: EventInfo?,
        ticketInfoList: List<TmxEventTicketsResponseBody.EventTicket>?,
        resellableTickets: List<TmxEventTicketsResponseBody.EventTicket>?,
        transferableTickets: List<TmxEventTicketsResponseBody.EventTicket>?,
        ticketToSelect: TmxEventTicketsResponseBody.EventTicket?
    ) {
        // The args carry file names rather than the ticket lists; the lists are written under the
        // same names just below, before the fragment is created.
        val args = Bundle()
        args.putParcelable("selected_event", eventInfo)
        args.putString("event_tickets", "presence_sdk_tickets_for_barcode_view.ser")
        args.putString("resellable_tickets", "presence_sdk_tickets_store_for_resell_flow.ser")
        args.putString("transferrable_tickets", "presence_sdk_tickets_store_for_send_flow.ser")

        PresenceSdkFileUtils.storeTicketList(
            applicationContext,
            ticketInfoList,
            "presence_sdk_tickets_for_barcode_view.ser"
        )
        PresenceSdkFileUtils.storeTicketList(
            applicationContext,
            resellableTickets,
            "presence_sdk_tickets_store_for_resell_flow.ser"
        )
        PresenceSdkFileUtils.storeTicketList(
            applicationContext,
            transferableTickets,
            "presence_sdk_tickets_store_for_send_flow.ser"
        )

        // Defaults to the view action when the launch intent has no jump-to-event action.
        var action = intent.getStringExtra("JUMPTOEVENT_action_type")
        if (action == null) {
            action = PresenceSDK.ActionType.view.name
        }
        args.putString("JUMPTOEVENT_action_type", action)

        if (ticketToSelect != null) {
            args.putSerializable("ticket_to_select", ticketToSelect)
        }

        // These flags come from the launch intent's selected_event, not from the eventInfo
        // parameter, so they are absent when the event was found by search.
        intent?.extras?.getParcelable<EventInfo>("selected_event")?.also { eventInfo ->
            args.putBoolean(
                "is_series_child",
                eventInfo.isSeriesChild
            )
            args.putBoolean(
                "transfer_enabled",
                eventInfo.canBeTransfered
            )
            args.putBoolean(
                "resale_enabled",
                eventInfo.canBeSold
            )
        }
        pagerView = TmxTicketsPagerView.newInstance(args)
        pagerView?.also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.presence_sdk_fl_ticket_content, it, "TicketView")
                .commit()
        }
    }

    internal fun showTicketsError() {
        val config = Bundle()
        config.putString("error_type_key", "tickets_list_error")
        config.putSerializable("notification_info_state_key", TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR)
        val errorView = TmxNotificationInfoView.newInstance(config)
        // Retry fetches tickets for the already known event again, showing the loading view
        // meanwhile.
        errorView.setRetryCallback(object : TmxNotificationInfoView.RetryCallback {
            override fun onRetry(notificationInfoState: TmxNotificationInfoView.NotificationInfoState?) {
                showTicketsLoading()
                fetchTicketsForEvent()
            }
        })

        supportFragmentManager.beginTransaction()
            .replace(R.id.presence_sdk_fl_ticket_content, errorView, "ErrorView")
            .commit()
    }

    /*
    * This is called only in jump-to-event flow.
    */
    private fun showTicketsErrorWithRetry() {
        val config = Bundle()
        config.putString("error_type_key", "tickets_list_error")
        config.putSerializable("notification_info_state_key", TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR)
        val errorView = TmxNotificationInfoView.newInstance(config)
        errorView.setRetryCallback(object : TmxNotificationInfoView.RetryCallback {
            override fun onRetry(notificationInfoState: TmxNotificationInfoView.NotificationInfoState?) {
                showTicketsLoading()
                // Resetting the counter gives a fresh round of retries; the first one waits (3 -
                // 0) * 1000 * 5 = 15000 ms.
                eventListInquiryCount = 0
                scheduleRetry()
            }
        })

        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, as can happen in a network callback.
        supportFragmentManager.beginTransaction()
            .replace(R.id.presence_sdk_fl_ticket_content, errorView, "ErrorView")
            .commitAllowingStateLoss()
    }

    private fun showEventList () {
        val mainView = MainView.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.presence_sdk_fl_ticket_content, mainView, "EventList")
            .commitAllowingStateLoss()
    }
    override fun getToolbar(): Toolbar {
        return findViewById(R.id.presence_sdk_tb_event_tickets)
    }

    /**
     * Estimates the keyboard height from the root height, the visible frame and the status bar.
     * Example: root 2000 px, visible frame 0 to 1200, status bar 60 px gives 2000 - 1200 - 60 =
     * 740.
     */
    override fun calcSoftKeyboardSize(): Int {
        val r = Rect()
        val window = window
        window.decorView.getWindowVisibleDisplayFrame(r)

        val windowHeight =
            findViewById<CoordinatorLayout>(R.id.presence_sdk_cl_activity_tickets_root).height
        // The status bar height is taken from the platform dimen resource; 0 is used when it is
        // not found.
        val resourceId =
            this@EventTicketsView.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight =
            if (resourceId > 0) this@EventTicketsView.resources.getDimensionPixelSize(
                resourceId
            ) else 0
        return windowHeight - (r.bottom - r.top) - statusBarHeight
    }

    override fun isAddToPhoneBannerDisplayed(): Boolean {
        // addToPhoneBanner is lateinit and only set in setupTicketsViewModel.
        return addToPhoneBanner.isShowing
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        isTicketsShown = false
    }

    override fun onResume() {
        super.onResume()
        isTicketsShown = true
        if (GameDayHelper.isGameDayFlowInForeground()) {
            GameDayHelper.gameDayFlowIsDismissed()
        }
    }

    /**
     * Case-insensitive match of searchString against the host, archtics and tap event ids and the
     * archtics event code.
     */
    private fun matchesEventId(eventItem: TmxEventListResponseBody.TmEvent): Boolean {
        return eventItem.mHostEventId.equals(searchString, true)
                || eventItem.mArchticsEventId.equals(searchString, true)
                || eventItem.tapEventId.equals(searchString, true)
                || eventItem.mArchticsEventCode.equals(searchString, true)
    }

    private fun matchesHostOrder(eventItem: TmxEventListResponseBody.TmEvent): Boolean {
        // True when any host order's order id, legacy order id or display order id matches
        // searchString, ignoring case; no orders means no match.
        return if (!eventItem.hostOrders.isNullOrEmpty()){
            eventItem.hostOrders?.find {
                (it.mOrderId.equals(searchString, true)
                        || it.mLegacyOrderId.equals(searchString, true)
                        || it.mDisplayOrderId.equals(searchString, true)
                )
            } != null
        } else {
            false
        }
    }

    /*
    * Reloads the tickets of the event. The parameters are not used.
    */
    override fun onTicketsChanged(curPostion: Int, hasLoaded: Boolean) {
        showTicketsLoading()
        fetchTicketsForEvent()
    }

    override fun onSaveToPhoneTapped(eventTicket: TmxEventTicketsResponseBody.EventTicket?, url: String?) {
        selectedTicket = eventTicket
        saveToPayUrl = url

        // A null url gives a null intent, and then only the error toast is shown.
        val intent = createWalletIntent(eventTicket?.getEventId(), url)
        intent?.also {
            startActivity(it)
        } ?: Toast.makeText(applicationContext, "Google Wallet error", Toast.LENGTH_SHORT).show()
    }

    override fun refreshTicketsView() {
        showTicketsLoading()
        fetchTicketsForEvent()
    }



    /**
     * Resale and transfer start and cancel callbacks all reload the tickets the same way, showing
     * the loading view first.
     */
    override fun onCancelPostingStarted(mPostingId: String?) {
        showTicketsLoading()
        fetchTicketsForEvent()
    }

    override fun onInitiatePostingStarted(resaleTickets: List<TmxEventTicketsResponseBody.EventTicket>?, payoutPrice: String?) {
        showTicketsLoading()
        fetchTicketsForEvent()
    }

    override fun onCancelTransferStarted(transferId: String?) {
        showTicketsLoading()
        fetchTicketsForEvent()
    }

    override fun onInitiateTransferStarted(transferTickets: List<TmxEventTicketsResponseBody.EventTicket>?) {
        showTicketsLoading()
        fetchTicketsForEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VIEW_BARCODES && resultCode == Activity.RESULT_OK) {

            // The position is applied only while the pager fragment is attached; a missing extra
            // moves to position 0.
            if (pagerView?.isAdded == true) {
                val ticketInfoPosition: Int = data?.getIntExtra("ticket_infos", 0) ?: 0
                pagerView?.navigateTo(ticketInfoPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate so its views exist for getToolbar and later
        // findViewById calls.
        setContentView(R.layout.presence_sdk_activity_event_tickets)
        super.onCreate(savedInstanceState)
        // The binding model is created before handleLaunchIntent because loadWalletUrl reads from
        // it.
        val googleBindingFactory = createGoogleBindingFactory()
        googleBindingModel = ViewModelProvider(this, googleBindingFactory)[GoogleBindingModel::class.java]

        registerPackageReceiver()
        initPreferences()
        // The loading view shows while handleLaunchIntent resolves the event; in the search flow
        // it stays until onResponse or onError replaces it.
        showTicketsLoading()
        handleLaunchIntent()
        // Does nothing if handleLaunchIntent found no event yet; onResponse calls it again once
        // the event is fetched.
        setupTicketsViewModel()
        observeGoogleBindingResponse()
    }

    private fun setupTicketsViewModel() {
        // Creates the tickets view model, the add-to-phone banner, starts the first fetch and
        // observes results, in that order.
        eventInfo?.also {
            val ticketsFactory = createTicketsFactory(it)
            ticketsViewModel = ViewModelProvider(this@EventTicketsView, ticketsFactory)[TicketsContainerViewModel::class.java]
            addToPhoneBanner =
                AddToPhoneBannerView(findViewById(R.id.presence_sdk_cl_activity_tickets_root))
            fetchTicketsForEvent()
            observeTickets()
        }
    }

    private fun createGoogleBindingFactory(): GoogleBindingModel.Factory {
        val sessionData = buildSessionData()
        val configManager = ConfigManager.getInstance(this@EventTicketsView)
        val config = configManager.configurationWrapper
        val retrofit = config.getRetrofit(this@EventTicketsView, sessionData)
        val service = retrofit.create(GoogleBindingService::class.java)
        val repository = GoogleBindingRepository(service)
        val model = GoogleBindingModel(repository)
        return GoogleBindingModel.Factory(model)
    }

    private fun registerPackageReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addDataScheme("package")
        // Removed in onDestroy, so Google Pay installs are noticed for the activity's whole life,
        // not only while it is visible.
        registerReceiver(packageAddedReceiver, intentFilter)
    }

    private fun initPreferences() {
        preferences = getSharedPreferences("EventTicketsView", Context.MODE_PRIVATE)
    }

    private fun fetchTicketsForEvent() {
        eventInfo?.also {
            val configManagerInstance = ConfigManager.getInstance(this@EventTicketsView)

            // For these configured regions the event is flagged to use TMTT before fetching; the
            // flag is set on the shared eventInfo object and is not cleared here.
            if (configManagerInstance.isUKEnvironment || configManagerInstance.isMx || configManagerInstance.isAustralia || configManagerInstance.isNewZealand) {
                it.mUseTmtt = true
            }
            // NFC support of the device is passed along with every fetch.
            ticketsViewModel?.fetchTickets(it, PresenceEntry.shared.isNfcSupported(this@EventTicketsView))
        }

    }

    /**
     * Called after tickets load; the banner is skipped while an error snackbar is shown.
     */
    internal fun maybeShowAddToPhoneBanner(text: String, tickets: List<TmxEventTicketsResponseBody.EventTicket>?) {
        if (snackbar?.isShown == true) {
            return
        }

        /*
        * banner should be shown only if no error banner is being displayed and it has not been shown in the last day
        * */
        var shouldShowBanner = false
        // Only the first ticket's delivery is checked; a null or empty ticket list never shows the
        // banner.
        val delivery = tickets?.takeIf { it.isNotEmpty() }?.first()?.getDelivery()
        if(delivery != null) {
            // 0 means the banner has never been shown, since it is the default when the key is
            // missing.
            val lastShownDate = preferences.getLong("addToPhoneBannerDisplayedDate", 0)

            /*Last displayed datewas not found OR time from last displayed date to now > 1 day (24 hour * 60 * 60 * 1000 milliseconds )
            * */
            if (lastShownDate == 0L || Date().time > lastShownDate + 86400000L) {
                shouldShowBanner = true
            }
        }

        if (shouldShowBanner) {
            // The time is stored before the banner is shown, so the one-day wait starts from this
            // display.
            val editor = preferences.edit()
            editor.putLong("addToPhoneBannerDisplayedDate", Date().time)
            editor.apply()

            addToPhoneBanner.show(text, true)
        }
    }

    private fun openVerificationCode() {
        val verificationCodeIntent = Intent(this@EventTicketsView, VerificationCodeActivity::class.java)
        verificationCodeIntent.putExtra("is_posting_flow", false)
        startActivity(verificationCodeIntent)
    }

    private fun showErrorBanner(errorType: ErrorBannerHelper.ErrorType, lastUpdated: Long, repeated: Boolean, callback: TmxSnackbar.TmxSnackbarCallback) {
        // Any previous snackbar and the add-to-phone banner are removed first, so only one banner
        // is visible.
        snackbar?.also { it.dismiss() }
        addToPhoneBanner.hide()

        // 48 is used as is when the theme does not resolve actionBarSize; otherwise the theme
        // value is converted to pixels.
        var actionBarHeight = 48
        val tv = TypedValue()
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight =
                TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }

        snackbar = ErrorBannerHelper.makeErrorBanner(
            findViewById(R.id.presence_sdk_cl_activity_tickets_root),
            errorType,
            lastUpdated,
            repeated,
            callback,
            actionBarHeight
        )
        snackbar?.also { it.show(findViewById(R.id.presence_sdk_cl_activity_tickets_root)) }
    }

    private fun dismissErrorBanner() {
        snackbar?.dismiss()
    }

    private fun findEventInLocalFile(): EventInfo? {
        // Searches the cached event list file; returns the first matching event, or null when the
        // file has no data or eventIdType is null.
        val eventListStore = TmxListDataStorage(
            applicationContext, TmxEventListResponseBody.TmEvent::class.java
        )
        val latestKnownDataFromLocalFile =
            eventListStore.getLatestKnownDataFromLocalFile("TmxEventList.ser")

        val idType = eventIdType
        if (idType != null && latestKnownDataFromLocalFile != null) {
            val found: TmxEventListResponseBody.TmEvent? =
                latestKnownDataFromLocalFile.find { eventItem ->
                    var isMatched = false
                    // any accepts either an event-id or an order-id match; event_id and order_id
                    // each check one kind only.
                    when (idType) {
                        PresenceSDK.EventIdType.any -> {
                            isMatched =  matchesEventId(eventItem) || matchesHostOrder(eventItem)
                        }
                        PresenceSDK.EventIdType.event_id -> {
                            isMatched = matchesEventId(eventItem)
                        }
                        PresenceSDK.EventIdType.order_id -> {
                            isMatched = matchesHostOrder(eventItem)
                        }
                    }
                    isMatched
                }

            if (found != null) {
                return EventInfo(found)
            }
        }

        return null
    }

    private fun observeGoogleBindingResponse () {
        googleBindingModel.response.observe(this@EventTicketsView, object : Observer<String> {
            override fun onChanged(value: String) {
                // Only an OK response, in any letter case, opens the wallet; searchString serves
                // as the event id for analytics.
                if(value?.equals("OK", ignoreCase = true) == true) {
                    val intent = createWalletIntent(searchString, saveToPayUrl)
                    intent?.also {
                        // Launched for result so that a cancel refreshes the event list through
                        // walletResultLauncher.
                        walletResultLauncher.launch(it)
                    } ?: Toast.makeText(applicationContext, "Google Wallet error", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun restoreJumpToEventState() {
        // The search string falls back to an empty string, and the id type is reset to any, so
        // restored searches match events and orders.
        this@EventTicketsView.getActivity()?.getPreferences(Context.MODE_PRIVATE)?.also {
            searchString = it.getString("JUMPTOEVENT_search_string", "")
            eventIdType = PresenceSDK.EventIdType.any
        }
    }

    /**
     * Missing emails become empty strings; the result feeds the retrofit builders for both tickets
     * and Google binding.
     */
    private fun buildSessionData(): SessionInterceptor.Data {
        val tokenManager = TokenManager.getInstance(this)
        val userInfoManager = UserInfoManager.getInstance(this)
        val hostAccessToken = tokenManager.getAccessToken(TMLoginApi.BackendName.HOST)
        val archticsAccessToken = tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS)
        val memberId = userInfoManager.memberId
        val hostEmail = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST)?.email ?: ""
        val archticsEmail = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)?.email ?: ""
        return SessionInterceptor.Data(hostAccessToken, archticsAccessToken, memberId, hostEmail, archticsEmail)
    }

    private fun loadWalletUrl() {
        readTicketToSelectPref()
        // Both a missing ticket id and a missing URL are turned into empty strings.
        saveToPayUrl = googleBindingModel.getAndroidWalletUrl(applicationContext, walletTicketId?: "") ?: ""
    }

    private fun readTicketToSelectPref() {
        getActivity()?.getPreferences(Context.MODE_PRIVATE)?.also {
            walletTicketId = it.getString("ticket_to_select", "")
        }
    }

    private fun completeGoogleBinding(googleBindingData: GoogleBindingData) {
        googleBindingModel.completeGoogleBinding(googleBindingData)
    }

    override fun launchSignInWithGoogle(androidWalletJwt: String, ticketId: String) {
        // The ticket id is persisted so that readTicketToSelectPref can restore it when the
        // sign-in tab returns through handleLaunchIntent.
        persistTicketId(ticketId)
        googleSignInClient.openTab(this@EventTicketsView)
    }

    override fun onStart() {
        super.onStart()

        // Registration here is paired with removal in onStop.
        registerFailureReceiver()
        TmxLoginNotifier.getInstance().registerLoginListener(loginListener)
        googleSignInClient.bind(this@EventTicketsView)
    }

    private fun registerFailureReceiver() {
        val filter = IntentFilter()
        filter.addAction("TmxEventTicketsView.failureDialogBroadcast")
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(failureDialogReceiver, filter)
    }


    private fun unregisterFailureReceiver() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(failureDialogReceiver)
    }


    override fun onStop() {
        super.onStop()
        unregisterFailureReceiver()
        TmxLoginNotifier.getInstance().unregisterLoginListener(loginListener)
        googleSignInClient.unbind(this@EventTicketsView)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(packageAddedReceiver)
        // runBlocking holds the main thread until the view model's temp ticket files are deleted.
        runBlocking {
            ticketsViewModel?.deleteTempFiles()
        }
        // Drops any pending scheduleRetry post so no event-list request starts after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onError(statusCode: Int, error: String?) {
        // The counter is incremented before each request, so failures at counts 1, 2 and 3 are
        // retried after 10 s, 5 s and 0 s, and the fourth failure ends the retries.
        if (eventListInquiryCount <= MAX_NUMBER_OF_RETRYS) {
            scheduleRetry()
        } else {
            Log.e(TAG, "There is a failure due to an error response from the server in event info inquiry for JTO scenario.")
            JumpToOrderEventDelegate.handler.sendResponseMessage(
                JumpToOrderOrEventResult(
                    JumpToOrderOrEventResultType.NETWORK_ERROR,
                    "There is a failure due to an error response from the server in event info inquiry for JTO scenario."
                )
            )
            showTicketsErrorWithRetry()
        }
    }

    private fun scheduleRetry() {
        // Delay is (3 - count) seconds times 5; for example count 1 gives 2000 * 5 = 10000 ms.
        handler.postDelayed({ refreshEventList() }, TimeUnit.SECONDS.toMillis(MAX_NUMBER_OF_SUCCESS_RETRYS - eventListInquiryCount.toLong()) * 5)
    }

    override fun onResponse(response: String?) {
        // A null response leaves eventInfo unchanged.
        response?.let {
            eventInfo = parseEventFromResponse(it)
        }
        if (eventInfo != null) {
            // With an event found, the tickets view model is built and fetching starts, as it
            // would have in onCreate.
            setupTicketsViewModel()
        } else {
            Log.e(TAG, "Could not find event / order.")
            JumpToOrderEventDelegate.handler.sendResponseMessage(
                JumpToOrderOrEventResult(
                JumpToOrderOrEventResultType.NOT_FOUND,
                "Could not find event / order."
                )
            )
            showEventList()
        }
    }

    private fun parseEventFromResponse(response: String?): EventInfo? {
        // Uses the same matching as findEventInLocalFile, on events parsed from the JSON response;
        // null when nothing matches or eventIdType is null.
        response?.also {
            val eventList = TmxEventListResponseBody.fromJson(response)
            val events = eventList?.events
            val idType = eventIdType
            if (idType != null && events != null) {
                val found: TmxEventListResponseBody.TmEvent? = events.find { eventItem ->
                    var isMatched = false
                    when (idType) {
                        PresenceSDK.EventIdType.any -> {
                            isMatched =  matchesEventId(eventItem) || matchesHostOrder(eventItem)
                        }
                        PresenceSDK.EventIdType.event_id -> {
                            isMatched = matchesEventId(eventItem)
                        }
                        PresenceSDK.EventIdType.order_id -> {
                            isMatched = matchesHostOrder(eventItem)
                        }
                    }
                    isMatched
                }
                if (found != null) {
                    return EventInfo(found)
                }
            }
        }
        return null
    }
}
