/*
 * Adds the host token as the access-token-sportxr header when it is not blank, otherwise forwards
 * the request unchanged.
 */
package com.dranotix.presencesdk.network.retrofit

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SportXRInterceptor(private val data: SessionInterceptor.Data) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Request customization: add request headers
        val requestBuilder: Request.Builder = chain.request().newBuilder()
        // A blank or whitespace-only token skips the header instead of sending an empty value.
        if (data.hostToken.isNotBlank()) {
            requestBuilder.header("access-token-sportxr", data.hostToken)
        }

        return chain.proceed(requestBuilder.build())
    }

}
