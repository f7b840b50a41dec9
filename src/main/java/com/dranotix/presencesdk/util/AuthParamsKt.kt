@file:JvmName("AuthParamsKt")

package com.dranotix.presencesdk.util

import android.util.Base64
import java.security.SecureRandom

private val random = SecureRandom()
private const val ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

/**
 * Joins the entries as key=value pairs with "&", in the map's order; keys and values go in as they are.
 */
internal fun Map<String, String>.buildUrlPath(): String =
    entries.joinToString("&") { "${it.key}=${it.value}" }

/**
 * A PKCE code verifier: 32 random bytes as base64url without padding (43 characters).
 */
internal fun generateCodeVerifier(): String {
    val bytes = ByteArray(32)
    random.nextBytes(bytes)
    return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}

/**
 * A random string of this many letters and digits.
 */
internal fun Int.generateRandomString(): String =
    (1..this).map { ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)] }.joinToString("")
