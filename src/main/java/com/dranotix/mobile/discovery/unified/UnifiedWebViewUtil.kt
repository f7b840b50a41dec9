/*
 * Builds JavaScript command strings that report login and MFA results back to the page, and runs
 * them in a WebView. Each reporting method formats a command and evaluates it on the main thread.
 * Each one returns the string even when the view is null. getMfaParams works the other way,
 * turning a JSON string into a map.
 */
package com.dranotix.mobile.discovery.unified

import android.os.Looper
import android.webkit.WebView
import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

@Keep
object UnifiedWebViewUtil {

    @JvmStatic
    @Keep
    fun appviewLoginStatusUpdated(view: WebView?, loggedIn: Boolean): String {
        val command = "appviewLoginStatusUpdated($loggedIn)"
        view?.let {
            // evaluateJavascript must run on the UI thread, so callers off the main thread post
            // the call to the view's queue instead.
            if (Looper.myLooper() == Looper.getMainLooper())
                callJsMethod(view, command)
            else
                view.post { callJsMethod(view, command) }
        }
        return command
    }

    @JvmStatic
    @Keep
    fun appviewMfaCompletedSuccess(view: WebView?, dvt: String): String {
        // dvt is inserted verbatim between quotes; for example, dvt abc gives
        // appviewInitMFACompleted({"success": true, "dvt": "abc"}).
        val command = "appviewInitMFACompleted({\"success\": true, \"dvt\": \"$dvt\"})"

        view?.let {
            if (Looper.myLooper() == Looper.getMainLooper())
                callJsMethod(view, command)
            else
                view.post { callJsMethod(view, command) }
        }
        return command
    }

    @JvmStatic
    @Keep
    fun appviewMfaCompletedFailure(view: WebView?, errorString: String): String {
        // errorString is spliced in raw after the success member, so it must already be JSON
        // member text such as "error": "x".
        val command = "appviewInitMFACompleted({\"success\": false,  $errorString})"

        view?.let {
            if (Looper.myLooper() == Looper.getMainLooper())
                callJsMethod(view, command)
            else
                view.post { callJsMethod(view, command) }
        }
        return command
    }

    @Keep
    private fun callJsMethod(view: WebView, command: String) {
        view.evaluateJavascript(command, null)
    }

    @JvmStatic
    @Keep
    fun getMfaParams(mfaString: String): Map<String, Any> {
        // The TypeToken keeps the generic Map type at runtime; when the declared type is Any, Gson
        // maps JSON numbers to Double and nested objects to maps.
        val type = object : TypeToken<Map<String, Any>>() {}.type
        return Gson().fromJson(mfaString, type)
    }
}
