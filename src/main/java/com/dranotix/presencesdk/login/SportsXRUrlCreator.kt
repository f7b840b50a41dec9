/*
 * Builds a PKCE login URL for the host's account page. buildUrl makes a fresh code verifier, and
 * createAuthParams derives the S256 challenge and adds a random state and nonce plus any optional
 * settings. buildUrlPath then percent-encodes that map so it nests inside the ReturnUrl query. The
 * returned Data hands the generated state and verifier back to the caller.
 */
package com.dranotix.presencesdk.login

import com.dranotix.presencesdk.util.buildUrlPath as buildMapUrlPath
import com.dranotix.presencesdk.util.generateCodeChallenge
import com.dranotix.presencesdk.util.generateCodeVerifier
import com.dranotix.presencesdk.util.generateRandomString

import java.net.URLEncoder

internal class SportsXRUrlCreator {

    data class Data(val url: String, val state: String, val codeVerifier: String)

    private fun createAuthParams(settings: SportsXRServiceSettings, codeVerifier: String): Map<String, String> {
        val authParams = mutableMapOf<String, String>()
        authParams["state"] = 16.generateRandomString()
        settings.redirectScheme?.let { authParams["redirect_uri"] = it }
        authParams["code_challenge"] = codeVerifier.generateCodeChallenge()
        authParams["response_type"] = "code"
        settings.scope?.let { authParams["scope"] = it }
        settings.consumerKey?.let { authParams["client_id"] = it }
        authParams["code_challenge_method"] = "S256"
        authParams["nonce"] = 16.generateRandomString()
        settings.tenantId?.let { authParams["acr_values"] = it }
        return authParams
    }

    private fun extractTenantId(sportXRTenantId: String?): String {
        // Keeps the text after the last "tenant:", so "tenant:abc" gives "abc", a value without
        // the marker comes back whole, and null gives an empty string.
        return sportXRTenantId?.split("tenant:")?.last() ?: ""
    }

    fun buildUrl(settings: SportsXRServiceSettings): Data {
        val codeVerifier = generateCodeVerifier()
        val authParams = createAuthParams(settings, codeVerifier)
        val callbackUrl = buildUrlPath(authParams)
        val url = "${settings.host}/Account/Login?ReturnUrl=%2F" +
                "${extractTenantId(settings.tenantId)}%2Fconnect%2Fauthorize%2Fcallback%3F$callbackUrl"
        return Data(url, authParams["state"] ?: "", codeVerifier)
    }

    fun buildUrlPath(pathMap: Map<String, String>): String {
        // URLEncoder does form encoding, so it writes spaces as "+", and these are turned into %20
        // for use inside a URL.
        return URLEncoder.encode(pathMap.buildMapUrlPath(), "utf-8").replace("+", "%20")
    }
}
