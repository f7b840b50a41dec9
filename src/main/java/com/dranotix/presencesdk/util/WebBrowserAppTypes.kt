/*
 * Outcomes of looking for browser apps: none installed, none able to show Custom Tabs, or a list
 * of those that can.
 */
package com.dranotix.presencesdk.util

import android.content.pm.ResolveInfo

sealed class WebBrowserAppTypes {
    internal object NoWebBrowserAppsAvailable : WebBrowserAppTypes()
    internal object NoCustomTabCompatibleAppsAvailable : WebBrowserAppTypes()
    internal data class CustomTabCompatibleAppsAvailable(val packageNames: List<ResolveInfo>) : WebBrowserAppTypes()
}
