/*
 * Reports true only when quick login is on, not disabled, and host or Archtics modern-account
 * login is enabled.
 */
package com.dranotix.presencesdk.login

import android.content.Context

internal class QuickLoginResolver(private val context: Context) {

    fun isQuickLoginAndModernAccounts(): Boolean =
            with(ConfigManager.getInstance(context)) {
                quickLogin && !disableQuickLogin && (mHostLoginModernAccountsEnabled || mArchticsLoginModernAccountsEnabled)
            }

}
