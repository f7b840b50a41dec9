/*
 * Sends form-encoded POSTs for code exchange and refresh, and a GET for logout, through
 * TmxNetworkRequestQueue. Each request is an anonymous JsonRequest that treats any status other
 * than 200 as an error. A token response that parses with Gson into ResponseData sets the flag in
 * SPORTSXR_PREFERENCES, and its tokens go to TokenManager under this instance's backendName.
 * Exchange and logout report through a Boolean consumer, while refresh reports only through
 * TmxLoginNotifier. The flag is shared by every instance, so the last save or successful logout
 * decides what isTokenFromSportsXR returns.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.dranotix.presencesdk.common.appendUserAgent
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.google.gson.annotations.SerializedName
import java.nio.charset.Charset

/**
 * Runs the token, refresh and logout calls for the SportsXR host, stores results in TokenManager
 * under its back end (HOST unless given), and records in shared preferences whether the current
 * tokens came from here.
 */
internal class SportsXRRepository @JvmOverloads constructor(
    private val context: Context,
    val backendName: TMLoginApi.BackendName = TMLoginApi.BackendName.HOST
) {

    // Response data class for SportsXR login
    data class ResponseData(
        @SerializedName("access_token")
        val accessToken: String,
        @SerializedName("id_token")
        val idToken: String,
        @SerializedName("expires_in")
        val expiresIn: Long,
        @SerializedName("refresh_token")
        val refreshToken: String
    ) {
        companion object {
            /**
             * Returns null instead of throwing when Gson cannot parse the text, so both handlers
             * below treat a malformed body as a failed parse; a new Gson is built on each call.
             */
            fun fromJson(response: String): ResponseData? {
                return try {
                    com.google.gson.GsonBuilder().create().fromJson(response, ResponseData::class.java)
                } catch (_: Exception) {
                    null
                }
            }
        }
    }

    /**
     * Posts requestBody unchanged to urlString. The consumer gets true only when a 200 body parses
     * and is saved, and false on any network, status or parse failure.
     */
    fun exchangeToken(urlString: String, requestBody: String, responseConsumer: androidx.core.util.Consumer<Boolean>) {
        val request = object : JsonRequest<String>(
            Method.POST, urlString, requestBody,
            Response.Listener { response ->
                responseConsumer.accept(handleLoginResponse(response))
            },
            Response.ErrorListener {
                // The consumer is told false before TokenManager and TmxLoginNotifier are called,
                // so its code runs first on this error path.
                responseConsumer.accept(false)
                TokenManager.getInstance(context).n(backendName)
                // networkResponse is null when no response arrived, such as on a timeout, and is
                // passed on as it is.
                TmxLoginNotifier.getInstance().h(
                    context, backendName, it.networkResponse
                )
            }
        ) {
            // appendUserAgent adds to this map before it is returned, alongside the form
            // Content-Type.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                headers.appendUserAgent(context)
                return headers
            }

            // JsonRequest encodes the body string as UTF-8, so the charset declared here matches
            // the bytes sent.
            override fun getBodyContentType(): String {
                return "application/x-www-form-urlencoded; charset=UTF-8"
            }

            override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
                return when {
                    response == null -> Response.error(NetworkError())
                    // Only 200 counts as success; a 201 or 204 reaches the error listener as a
                    // NetworkError carrying the response.
                    response.statusCode != 200 -> Response.error(NetworkError(response))
                    else -> try {
                        // The charset comes from the Content-Type header, and Volley's
                        // parseCharset uses ISO-8859-1 when none is named.
                        val strParsed = String(
                            response.data,
                            Charset.forName(HttpHeaderParser.parseCharset(response.headers))
                        )
                        Response.success(strParsed, HttpHeaderParser.parseCacheHeaders(response))
                    } catch (e: Exception) {
                        // An unknown charset name throws inside the try and becomes a ParseError
                        // for the error listener.
                        Response.error(ParseError(e))
                    }
                }
            }
        }
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(request)
    }

    /**
     * Unlike exchangeToken there is no callback: success saves the tokens and notifies
     * TOKEN_REFRESHED, and a network failure notifies REFRESH_TOKEN_FAILED.
     */
    fun refreshToken(urlString: String, requestBody: String) {

        val request = object : JsonRequest<String>(
            Method.POST, urlString, requestBody,
            Response.Listener { response ->
                handleRefreshResponse(response)
            },
            Response.ErrorListener {
                TokenManager.getInstance(context).n(backendName)
                TmxLoginNotifier.getInstance().notifyLoginListeners(
                    PresenceLoginListener.Method.REFRESH_TOKEN_FAILED,
                    backendName
                )
                // The whole VolleyError is passed here, not only its networkResponse.
                TMLoginApi.getInstance(context).h(
                    backendName, it, context
                )
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                headers.appendUserAgent(context)
                return headers
            }

            override fun getBodyContentType(): String {
                return "application/x-www-form-urlencoded; charset=UTF-8"
            }

            override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
                return when {
                    response == null -> Response.error(NetworkError())
                    response.statusCode != 200 -> Response.error(NetworkError(response))
                    else -> try {
                        val strParsed = String(
                            response.data,
                            Charset.forName(HttpHeaderParser.parseCharset(response.headers))
                        )
                        Response.success(strParsed, HttpHeaderParser.parseCacheHeaders(response))
                    } catch (e: Exception) {
                        Response.error(ParseError(e))
                    }
                }
            }
        }
        // 30-second timeout with Volley's default retry count and a backoff multiplier of 0, so
        // each retry keeps the same 30-second timeout instead of growing.
        request.retryPolicy = DefaultRetryPolicy(
            30_000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            0.0f
        )
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(request)
    }

    /**
     * Called only after a successful logout; it clears the source flag and nothing else.
     */
    private fun clearSportsXRTokenFlag() {
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
            .edit().putBoolean(TOKEN_SOURCE_KEY, false).apply()
    }

    /**
     * Returns false for an empty body or one Gson cannot parse, and saves nothing; a
     * whitespace-only body is not caught by this check and goes to the parser.
     */
    private fun handleLoginResponse(response: String): Boolean {
        if (response.isEmpty()) return false

        val responseData = ResponseData.fromJson(response)
        return if (responseData != null) {
            saveResponseTokens(responseData)
            true
        } else {
            false
        }
    }

    /**
     * A blank or unparseable refresh body ends here with no save and no listener call, unlike a
     * network error, which notifies REFRESH_TOKEN_FAILED.
     */
    private fun handleRefreshResponse(response: String?) {
        if (response.isNullOrBlank()) return

        val responseData = ResponseData.fromJson(response)
        if (responseData != null) {
            saveResponseTokens(responseData)
            notifyTokenRefreshed(responseData)
        }
    }

    private fun saveResponseTokens(response: ResponseData) {
        // The flag is set first, then the id token, then the access and refresh tokens with their
        // expiry, all under this instance's backendName.
        setSportsXRTokenFlag()
        saveIdToken(backendName, response)
        saveTokenDetails(backendName, response)
    }

    private fun notifyTokenRefreshed(response: ResponseData) {
        // TokenManager.n runs before listeners get TOKEN_REFRESHED with the new access token, the
        // same order as on the refresh error path.
        TokenManager.getInstance(context).n(backendName)
        TmxLoginNotifier.getInstance()
            .notifyLoginListeners(
                PresenceLoginListener.Method.TOKEN_REFRESHED,
                backendName,
                response.accessToken
            )
    }

    /**
     * The parameter shadows the field, but its one caller passes the field, so the branch below
     * follows this instance's back end.
     */
    private fun saveIdToken(
        backendName: TMLoginApi.BackendName,
        response: ResponseData
    ) {
        // HOST stores the id token through m; every other back end stores it through j.
        if (backendName == TMLoginApi.BackendName.HOST) {
            TokenManager.getInstance(context).m(response.idToken)
        } else {
            TokenManager.getInstance(context).j(response.idToken)
        }
    }

    private fun setSportsXRTokenFlag() {
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
            .edit().putBoolean(TOKEN_SOURCE_KEY, true).apply()
    }

    private fun saveTokenDetails(backendName: TMLoginApi.BackendName, response: ResponseData) {
        val tokenManager = TokenManager.getInstance(context)
        // The stored expiry is half the lifetime from now: expires_in 3600 gives 3600 * 1000 / 2 =
        // 1,800,000 ms, 30 minutes after the save. The member id is read from UserInfoManager at
        // save time.
        tokenManager.o(
            backendName,
            response.accessToken,
            response.refreshToken,
            System.currentTimeMillis() + response.expiresIn * 1_000 / 2,
            UserInfoManager.getInstance(context).memberId
        )
    }

    /**
     * Returns false when the key was never written, such as on first run.
     */
    fun isTokenFromSportsXR(): Boolean {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
            .getBoolean(TOKEN_SOURCE_KEY, false)
    }

    /**
     * Sends a GET with an empty body. A 200 makes the consumer get true and then clears the source
     * flag, while any failure leaves the flag as it was.
     */
    fun logout(urlString: String, consumer: androidx.core.util.Consumer<Boolean>) {

        val request = object : JsonRequest<String>(
            Method.GET, urlString, "",
            Response.Listener {
                // The consumer runs before the flag is cleared, so isTokenFromSportsXR called
                // inside it still returns true.
                consumer.accept(true)
                clearSportsXRTokenFlag()
            },
            Response.ErrorListener {
                consumer.accept(false)
            }
        ) {
            override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
                return when {
                    response == null -> Response.error(NetworkError())
                    response.statusCode != 200 -> Response.error(NetworkError(response))
                    else -> try {
                        // The body is never read; the fixed string only marks success for the
                        // listener.
                        Response.success("Success", HttpHeaderParser.parseCacheHeaders(response))
                    } catch (e: Exception) {
                        Response.error(ParseError(e))
                    }
                }
            }

            override fun getHeaders(): MutableMap<String, String> {
                // Asks for JSON, though the reply body is ignored.
                return mutableMapOf<String, String>("Accept" to "application/json").also {
                    it.appendUserAgent(context)
                }
            }
        }
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(request)
    }

    /**
     * File and key are the same for every instance, whatever its backendName.
     */
    companion object {
        private const val PREFERENCES_FILE = "SPORTSXR_PREFERENCES"
        private const val TOKEN_SOURCE_KEY = "TOKEN_IS_FROM_SPORTS_XR"
    }
}
