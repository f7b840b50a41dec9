package discovery.web

import android.webkit.JavascriptInterface
import com.dranotix.mobile.discovery.login.UnifiedFanCookiesJsInterface
import com.google.gson.Gson
import discovery.data.FavoriteState
import discovery.data.Location

/**
 * A Discovery page's "android" bridge: the sign-in calls, the location and the favourite state.
 * JSON arguments are parsed into discovery.data before they reach the listener.
 */
class JavascriptBridge(private val listener: DiscoveryListener) : UnifiedFanCookiesJsInterface(listener) {
    private val gson = Gson()

    @JavascriptInterface
    fun appviewRequestLocation() = listener.onRequestLocation()

    @JavascriptInterface
    fun appviewLocationChanged(json: String) =
        listener.onLocationChanged(gson.fromJson(json, Location::class.java))

    @JavascriptInterface
    fun appviewFavoriteStateChanged(json: String) =
        listener.onFavoriteStateChanged(gson.fromJson(json, FavoriteState::class.java))
}
