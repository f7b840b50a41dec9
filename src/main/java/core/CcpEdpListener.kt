package core

import com.dranotix.mobile.discovery.login.UnifiedFanCookiesListener

/**
 * What the event page's bridge (CcpEdpJsInterface) reports besides the sign-in calls.
 */
interface CcpEdpListener : UnifiedFanCookiesListener {
    fun startLoadingTimer()

    fun stopLoadingTimer()

    fun presentError(error: String?)

    fun enableCalendar()

    fun spaLoad(json: String)
}
