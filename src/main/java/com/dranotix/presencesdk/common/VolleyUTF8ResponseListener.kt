package com.dranotix.presencesdk.common

import com.android.volley.Response
import java.nio.charset.StandardCharsets

/**
 * Re-decodes a response that was read as ISO-8859-1 as UTF-8 before handing it on.
 */
abstract class VolleyUTF8ResponseListener : Response.Listener<String> {
    /**
     * ISO-8859-1 maps each char back to exactly one byte, so re-encoding recovers the raw UTF-8
     * bytes. A null response passes through as null.
     */
    override fun onResponse(response: String?) {
        val utf8Response = response?.toByteArray(StandardCharsets.ISO_8859_1)?.let {
            String(it, StandardCharsets.UTF_8)
        }
        onJsonResponse(utf8Response)
    }

    abstract fun onJsonResponse(response: String?)
}
