/*
 * Builds OAuth form parameters for code exchange, refresh and logout from SportsXRServiceSettings,
 * turns them into a string with buildUrlPath and hands them to SportsXRRepository. Every URL is
 * settings.host followed by a fixed endpoint path, and optional settings values are left out when
 * null.
 */
package com.dranotix.presencesdk.login

import com.dranotix.presencesdk.util.buildUrlPath
import java.net.URLEncoder

internal class SportsXRRequestResolver(
    private val repository: SportsXRRepository,
    private val settings: SportsXRServiceSettings
) {

    private fun sendTokenRequest(
        urlString: String,
        map: Map<String, String>,
        responseConsumer: androidx.core.util.Consumer<Boolean>
    ) {
        repository.exchangeToken(urlString, map.buildUrlPath(), responseConsumer)
    }

    fun exchangeTokenRequest(
        code: String, codeVerifier: String, consumer: androidx.core.util.Consumer<Boolean>
    ) {
        val params = mutableMapOf<String, String>()

        params["grant_type"] = "authorization_code"
        params["code"] = code
        settings.redirectScheme?.let {
            // redirect_uri is encoded here before buildUrlPath sees it, and is sent only when
            // redirectScheme is set.
            params["redirect_uri"] = URLEncoder.encode(it, "utf-8")
        }
        settings.consumerKey?.let {
            params["client_id"] = it
        }
        params["code_verifier"] = codeVerifier

        sendTokenRequest("${settings.host}/connect/token", params, consumer)
    }

    fun refreshToken(refreshToken: String) {
        val params = mutableMapOf<String, String>()
        params["grant_type"] = "refresh_token"
        params["refresh_token"] = refreshToken
        settings.consumerKey?.let {
            params["client_id"] = it
        }
        // Same token endpoint as the code exchange; only grant_type and the parameters differ.
        val tokenUrl = "${settings.host}/connect/token"

        repository.refreshToken(tokenUrl, params.buildUrlPath())
    }

    fun logoutRequest(idToken: String, consumer: androidx.core.util.Consumer<Boolean>) {
        val params = mutableMapOf<String, String>()
        params["id_token_hint"] = idToken
        params["post_logout_redirect_uri"] = "redirect_uri"

        // The parameters go in the query string because the repository sends this as a GET with no
        // body.
        val logoutUrl = "${settings.host}/connect/endsession?${params.buildUrlPath()}"
        repository.logout(logoutUrl, consumer)
    }

    fun requestUserInfo(userInfoManager: UserInfoManager, consumer: androidx.core.util.Consumer<Boolean>) {
        userInfoManager.p(repository.backendName, consumer)
    }
}
