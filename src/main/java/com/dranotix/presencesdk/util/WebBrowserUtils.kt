/*
 * Sorts the device's browsers into three outcomes. getWebBrowserActivities finds activities that
 * open a browsable http link. getPackagesSupportingCustomTabs keeps those whose package also
 * exposes a Custom Tabs service. getInstalledWebBrowserAppTypes combines the two into one
 * WebBrowserAppTypes result.
 */
package com.dranotix.presencesdk.util

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

internal fun Context.getInstalledWebBrowserAppTypes(): WebBrowserAppTypes {
    val activities = getWebBrowserActivities()
    // The two empty checks run in order, so an empty list from the filter below means browsers
    // exist but none of them supports Custom Tabs.
    if (activities.isEmpty()) return WebBrowserAppTypes.NoWebBrowserAppsAvailable
    val packages = getPackagesSupportingCustomTabs(activities)
    if (packages.isEmpty()) return WebBrowserAppTypes.NoCustomTabCompatibleAppsAvailable
    return WebBrowserAppTypes.CustomTabCompatibleAppsAvailable(packages)
}

// Checks if the installed browsers support Custom Tabs
internal fun Context.getPackagesSupportingCustomTabs(activities: List<ResolveInfo>): ArrayList<ResolveInfo> {
    val packages = ArrayList<ResolveInfo>()
    // Each activity is checked on its own and added as a ResolveInfo, so two matching activities
    // from one package both appear in the result.
    activities.forEach {
        val serviceIntent = Intent().apply {
            action = "android.support.customtabs.action.CustomTabsService"
            setPackage(it.activityInfo.packageName)
        }
        // resolveService checks if the app supports the custom tabs service
        if (packageManager.resolveService(serviceIntent, 0) != null) {
            packages.add(it)
        }
    }
    return packages
}

internal fun Context.getWebBrowserActivities(): List<ResolveInfo> {
    // Get all apps that resolve a generic url
    val activityIntent = Intent()
        .setAction(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(
            Uri.fromParts(
                "http",
                "",
                null
            )
        )

    return packageManager.queryIntentActivities(activityIntent, 0)
}
