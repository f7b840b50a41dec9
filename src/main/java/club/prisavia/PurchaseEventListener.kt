package club.prisavia

import android.app.Activity

/**
 * The host's sign-in. It answers through PurchaseSdk: startPurchaseWithOAuthToken,
 * startPurchaseHome, startPurchaseWithDvtToken or startPurchaseWithError.
 */
interface PurchaseEventListener {
    fun isLoggedIn(): Boolean

    fun getOAuthToken()

    fun showSignIn(params: Map<String, Any>)

    fun initMfa(params: Map<String, Any>, activity: Activity)

    fun updateLogin()
}
