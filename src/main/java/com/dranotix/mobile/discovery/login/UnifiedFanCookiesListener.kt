/*
 * This is the callback contract the bridge forwards to, with one method per bridge method and JSON
 * strings left raw.
 */
package com.dranotix.mobile.discovery.login

import androidx.annotation.Keep

@Keep
interface UnifiedFanCookiesListener {
    fun onUpdateLogin()

    fun onLoginStatusRequested()

    fun onInitMFA(json: String)

    fun onShowSignIn(json: String)

    fun onShowSignIn()
}
