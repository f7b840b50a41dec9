/*
 * Context and Fragment helpers: the app label URL-encoded as ISO-8859-1, the host app's version
 * name, the Activity behind a wrapped Context, and a Toast shown only while the Fragment is
 * attached.
 */
package com.dranotix.presencesdk.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dranotix.presencesdk.util.Log
import java.net.URLEncoder

internal fun Context.appName(): String = URLEncoder.encode(applicationInfo.loadLabel(packageManager).toString(),
    Charsets.ISO_8859_1.name())

/**
 * Reads the host package's own versionName. If the lookup fails, it logs the error and returns an
 * empty string instead of throwing.
 */
internal fun Context.appVersion() = try {
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    packageInfo.versionName
} catch (e: PackageManager.NameNotFoundException) {
    Log.e("ContextExt", "Failed to retrieve app version name. Exception = " + e.message)
    ""
}

/**
 * Unwraps ContextWrapper layers recursively until it reaches an Activity. A chain that ends in a
 * base context that is not a wrapper returns null.
 */
internal fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> {
            this
        }
        is ContextWrapper -> {
            this.baseContext.getActivity()
        }
        else -> {
            null
        }
    }
}

internal fun Fragment.showToast(msg: String) {
    // When the Fragment is detached, the toast is skipped, so callbacks that arrive late never
    // need a context.
    if (isAdded && context != null) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
