package core

import android.content.Intent
import app.appview.AnalyticsListener2

/**
 * Everything the event page reports to its screen: the bridge calls, under the screen's names,
 * and the page analytics.
 */
interface PendingIntentCallback : CcpEdpListener, AnalyticsListener2 {
    fun onError(error: String?)

    fun onPageStarted()

    fun onPageFinished()

    fun onAppviewError(json: String)

    fun onAppviewAction()

    fun onShowWebView()

    fun onHideWebView()

    fun onCloseRequested()

    fun onCallbackUrl(callbackUrl: String)

    fun onSessionTimeout()

    fun onStartIntent(intent: Intent)

    fun onSpaLoad(json: String)

    fun onCalendarEnabled()

    /** The page shows its loading animation while the web view is hidden. */
    override fun startLoadingTimer() = onHideWebView()

    override fun stopLoadingTimer() = onShowWebView()

    override fun presentError(error: String?) = onError(error)

    override fun enableCalendar() = onCalendarEnabled()

    override fun spaLoad(json: String) = onSpaLoad(json)
}
