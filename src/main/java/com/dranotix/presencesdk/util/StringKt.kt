/*
 * Helpers that hash or Base64-encode a string's bytes; both produce unwrapped output with no
 * trailing padding.
 */
@file:JvmName("StringKt")

package com.dranotix.presencesdk.util

import android.util.Base64

import java.security.MessageDigest

internal fun String.generateCodeChallenge(): String {
    val bytes = this.toByteArray()
    val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
    messageDigest.update(bytes)
    // Base64url of the 32-byte SHA-256 digest, so the challenge is always 43 characters, in the
    // form PKCE uses for an S256 code challenge.
    return Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}

internal fun String.toBase64Encoded(): String {
    val bytes = this.toByteArray()
    return Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.NO_PADDING)
}
