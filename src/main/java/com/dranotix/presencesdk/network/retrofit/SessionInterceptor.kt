/*
 * Adds auth headers taken from one fixed Data instance, choosing Archtics or host credentials by
 * the request's isArchtics header. Archtics requests get token, member id, email and a Bearer
 * Authorization; all others get the host token, email and Bearer Authorization.
 */
package com.dranotix.presencesdk.network.retrofit

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SessionInterceptor(private val data: Data) : Interceptor {

    /**
     * Tokens and emails are fixed at construction; this interceptor never refreshes them.
     */
    data class Data(
        val hostToken: String,
        val archticsToken: String,
        val memberId: String,
        val hostEmail: String,
        val archticsEmail: String,
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Request customization: add request headers
        val requestBuilder: Request.Builder = request.newBuilder()
        /**
         * Only the exact string "true" selects Archtics; a missing or different value falls
         * through to host credentials. The isArchtics header itself stays on the forwarded
         * request.
         */
        if (request.header("isArchtics") == "true") {

            requestBuilder.header("Access-Token-Archtics", data.archticsToken)
            requestBuilder.header(
                "Member-Id",
                data.memberId
            )
            requestBuilder.header("x-tmx-email-archtics", data.archticsEmail)
            // Authorization reuses the Archtics token as a Bearer value, replacing any earlier
            // Authorization header.
            requestBuilder.header("Authorization", "Bearer ${data.archticsToken}")
            return chain.proceed(requestBuilder.build())
        }

        requestBuilder.header("Access-Token-Host", data.hostToken)
        requestBuilder.header("x-tmx-email-host", data.hostEmail)
        /**
         * The host branch uses the host token for Authorization the same way.
         */
        requestBuilder.header("Authorization", "Bearer ${data.hostToken}")

        return chain.proceed(requestBuilder.build())
    }
}
