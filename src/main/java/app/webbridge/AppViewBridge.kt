/*
 * Holds process-wide web bridge state in a companion object and provides helpers for a web view
 * and its page. Host, home URL, URI matcher, enabled flag and extra URL live in mutable companion
 * fields; setters replace them, and the URL checks read them on every call. The host must be set
 * before addSupportedUrls, because each path is registered under the host current at that moment.
 * Other helpers turn member, location and favorite data into Gson JSON wrapped in JavaScript calls
 * to page functions, and encode coordinates as a geohash.
 */
package app.webbridge

import android.content.UriMatcher
import android.net.Uri
import androidx.annotation.VisibleForTesting as TestVisible
import discovery.data.Coordinates
import discovery.data.FavoriteState
import discovery.data.MemberInfo
import discovery.data.SupportedUrl
import com.google.gson.internal.LinkedTreeMap as StringMap
import com.google.gson.reflect.TypeToken
import java.net.URL
import com.google.gson.Gson

class AppViewBridge {

    companion object {
        private val deviceType = "ANDROID"

        private var extraUrl: String = "TM_EXTRA_URL"

        /**
         * Every path registered by addSupportedUrls gets this same code, so a match tells only
         * that some supported path matched, not which one.
         */
        private val uriMatchCode: Int = 1

        private var host: String = ""

        private var homeUrl: String = ""

        /**
         * The root code is NO_MATCH, so match returns -1 until paths are added or another matcher
         * is supplied through setUriMatcher.
         */
        private var uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

        private var enabled: Boolean = false

        fun isEnabled(): Boolean {
            return enabled
        }

        fun isHomeUrl(url: String): Boolean {
            return url == getHomeUrl()
        }

        fun isNotHomeUrl(url: String): Boolean {
            return url != getHomeUrl()
        }

        fun isEventUrl(url: String): Boolean {
            return url.contains("/event/")
        }

        fun extractEventName(url: String): String {
            return url.substringAfter("/event/")
        }

        fun isSpecialUri(uri: Uri): Boolean {
            // True in any of three cases: the matcher recognizes a supported path, the last
            // segment contains the cookie marker, or the URI is the root path of the configured
            // host. A URI with no path segments makes the safe call yield null, so the second
            // check is false.
            return (
                (getUriMatcher().match(uri) == uriMatchCode) ||
                    (uri.lastPathSegment?.contains("distil_identify_cookie") == true) ||
                    ((uri.path == "/") && (uri.host == getHost()))
                )
        }

        /**
         * Paths added under an earlier host stay registered under it if setHost is called later.
         */
        fun addSupportedUrls(supportedUrls: Array<SupportedUrl>) {
            if (supportedUrls.isEmpty()) return
            for (supportedUrl in supportedUrls) {
                for (path in supportedUrl.paths) {
                    getUriMatcher().addURI(getHost(), path, uriMatchCode)
                }
            }
        }

        // Packs the bits, most significant first, into an Int.
        fun BooleanArray.toInt(): Int = fold(0) { acc, b -> (acc shl 1) or (if (b) 1 else 0) }

        // Interleaves longitude and latitude bits and maps each 5-bit group to a base32 character.
        fun encodeGeohash(latitude: Double, longitude: Double, precision: Int): String {
            // Each 5-bit group has a value from 0 to 31 and indexes this 32-character alphabet.
            val base32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray()

            // Passing precision + 1 yields more bits than needed. For precision 4, each axis gets
            // (4 + 1) * 5 / 2 = 12 bits, which interleave to 24, and the take keeps 20.
            val latBits = encodeBits(latitude, -90.0, 90.0, precision + 1)
            val lngBits = encodeBits(longitude, -180.0, 180.0, precision + 1)

            // Longitude comes first in each pair. The interleaved bits are cut to five per
            // character; for example, precision 4 gives 20 bits and four characters.
            val geohash = lngBits.zip(latBits)
                .flatMap { (lng, lat) -> listOf(lng, lat) }
                .take(precision * 5)
                .batch(5)
                .map { it.toBooleanArray().toInt() }
                .map { base32[it] }
                .toCharArray()

            return String(geohash)
        }

        // Repeatedly halves the range, recording whether the value lies in the upper half.
        fun encodeBits(value: Double, min: Double, max: Double, precision: Int): BooleanArray {
            var lowerBound = min
            var upperBound = max
            val bits = mutableListOf<Boolean>()

            // Uses integer division, so precision 5 gives 12 bits per axis.
            repeat(precision * 5 / 2) {
                // Values equal to the midpoint go to the upper half. For example, latitude 45
                // gives 1 at mid 0, which narrows the range to [0, 90], then 1 again at mid 45.
                val mid = (lowerBound + upperBound) / 2
                val bit = value >= mid
                if (bit) lowerBound = mid else upperBound = mid
                bits.add(bit)
            }

            return bits.toBooleanArray()
        }

        /**
         * Groups items by index divided by chunkSize, so the last group can be shorter: 12 items
         * in chunks of 5 give sizes 5, 5 and 2.
         */
        fun <T> Iterable<T>.batch(chunkSize: Int): List<List<T>> {
            return withIndex()
                .groupBy { it.index / chunkSize }
                .map { (_, v) -> v.map { it.value } }
        }

        /**
         * Each key=value pair ends with a semicolon, and values are inserted unchanged.
         */
        fun formatMemberInfo(memberInfo: MemberInfo): String {
            return "email=${memberInfo.email};firstName=${memberInfo.firstName};lastName=${memberInfo.lastName};memberID=${memberInfo.memberId};hmacID=${memberInfo.hmacId};countryCode=${memberInfo.countryCode};"
        }

        fun formatCoordinates(coordinates: Coordinates): String {
            return "latitude=${coordinates.latitude};longitude=${coordinates.longitude};"
        }

        /**
         * The device type always comes from the fixed constant, not from a parameter.
         */
        fun getMemberMap(
            email: String,
            firstName: String,
            lastName: String,
            memberId: String,
            hmacId: String,
            accessToken: String,
            deviceId: String,
            countryCode: String
        ): Map<String, String> {
            return mapOf(
                "email" to email,
                "firstName" to firstName,
                "lastName" to lastName,
                "memberID" to memberId,
                "hmacID" to hmacId,
                "accessToken" to accessToken,
                "deviceId" to deviceId,
                "deviceType" to deviceType,
                "countryCode" to countryCode
            )
        }

        fun getLocationMap(latitude: Double, longitude: Double): Map<String, Double> {
            return mapOf(
                "latitude" to latitude,
                "longitude" to longitude
            )
        }

        fun buildFavoriteScript(favoriteState: FavoriteState): String {
            // Gson serializes every field of the favorite state, and the JSON is passed to the
            // page function as a single-quoted string argument.
            val favoriteStateJson = Gson().toJson(favoriteState)
            return "appviewUserClickedFav('${favoriteStateJson}')"
        }

        /**
         * Subclassing TypeToken keeps the generic map type, so Gson builds a string-to-string map
         * rather than guessing value types.
         */
        private class MapTypeToken : TypeToken<StringMap<String, String>>() {}

        fun parseJson(json: String): StringMap<String, String>? {
            val jsonEncoder = Gson()
            // Gson returns null for empty input.
            return jsonEncoder.fromJson(json, MapTypeToken().type)
        }

        fun buildSignInScript(
            email: String,
            firstName: String,
            lastName: String,
            memberId: String,
            hmacId: String,
            accessToken: String,
            deviceId: String,
            countryCode: String
        ): String {
            // Built through getMemberMap, so the profile JSON also carries deviceType.
            val currentProfile = Gson().toJson(
                getMemberMap(
                    email, firstName, lastName,
                    memberId, hmacId, accessToken,
                    deviceId, countryCode
                )
            )
            return "appviewDidSignIn('${currentProfile}')"
        }

        fun buildLocationErrorScript(errorString: String): String {
            // Calls the same page function as buildLocationScript, so the page receives either an
            // error text or location JSON through one entry point.
            return "appviewLocationDidChange('${errorString}')"
        }

        fun buildLocationScript(latitude: Double, longitude: Double): String {
            val locationMap = getLocationMap(latitude, longitude)
            val locationScript = Gson().toJson(locationMap)
            // For example, 1.5 and 2.0 give
            // appviewLocationDidChange('{"latitude":1.5,"longitude":2.0}').
            return "appviewLocationDidChange('${locationScript}')"
        }

        @TestVisible
        public fun matchesSupportedPath(urlPath: String, supportedRegexPath: String):
            Boolean {
                // The regex must match the whole path, not a substring: "/event/.*" accepts
                // "/event/9" but rejects "/en/event/9". The cookie marker passes regardless of the
                // regex.
                return supportedRegexPath.toRegex().matches(urlPath) ||
                    urlPath.contains("distil_identify_cookie")
            }

        public fun matchesDestination(destinationUrl: URL, supportedRegexPath: String): Boolean {
            // Only the URL path is checked; host, query and fragment play no part.
            return matchesSupportedPath(destinationUrl.path, supportedRegexPath)
        }

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        fun setHost(host: String) {
            AppViewBridge.host = host
        }

        public fun getHost(): String {
            return host
        }

        fun setHomeUrl(home: String) {
            AppViewBridge.homeUrl = home
        }

        public fun getHomeUrl(): String {
            return homeUrl
        }

        /**
         * Replacing the matcher drops every path added to the previous one.
         */
        fun setUriMatcher(matcher: UriMatcher) {
            uriMatcher = matcher
        }

        fun getUriMatcher(): UriMatcher {
            return uriMatcher
        }

        fun setExtraUrl(url: String) {
            extraUrl = url
        }

        fun getExtraUrl(): String {
            return extraUrl
        }
    }
}
