package com.dranotix.presencesdk.orderupgrade

import android.content.Context
import android.webkit.CookieManager
import android.webkit.ValueCallback

/**
 * Internal callback that is invoked after setting the auth cookie. It opens the order upgrade
 * page only once the cookie has been set.
 */
internal class CookieSetCallback(
    private val manager: CookieManager,
    private val upgrade: OrderUpgrade,
    private val cookie: String,
    private val forClientID: String?,
    private val context: Context
) : ValueCallback<Boolean> {
    /**
     * Opens the page whatever the Boolean says, so a failed or null result still opens it.
     */
    override fun onReceiveValue(value: Boolean?) {
        upgrade.openVenueUrlExternal(forClientID, context)
    }
}
