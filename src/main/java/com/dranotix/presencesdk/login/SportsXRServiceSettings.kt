/*
 * Holds nullable client and host values the resolver reads for its requests.
 */
package com.dranotix.presencesdk.login

internal data class SportsXRServiceSettings(
    val consumerKey: String?,
    val tenantId: String?,
    val redirectScheme: String?,
    val scope: String?,
    val host: String?,
    val cookieName: String?
)
