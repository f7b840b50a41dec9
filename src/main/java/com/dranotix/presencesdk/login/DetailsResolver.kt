/*
 * Defines a contract for turning a raw response body into typed details, plus a Gson-based
 * implementation for SportXR member details. The implementation expects a JSON object whose
 * "sportXrMember" key holds six string fields.
 */
package com.dranotix.presencesdk.login

internal interface DetailsResolver<T> {

    /**
     * A nullable result lets callers treat a body that yields no details as absent rather than as
     * an error.
     */
    fun resolve(responseBody: String): T?

    class SportXRDetailsResolver : DetailsResolver<SportXRDetailsResolver.SportXRDetails?> {

        // Returns null when the body can't be parsed
        override fun resolve(responseBody: String): SportXRDetails? = try {
            // Each call builds a new Gson instance, and the JSON keys are matched by the
            // SerializedName values.
            com.google.gson.GsonBuilder().create().fromJson(responseBody, SportXRDetails::class.java)
        } catch (e: Exception) {
            null
        }

        // Mirrors the outer JSON object, whose only mapped key is "sportXrMember".
        internal data class SportXRDetails(
            @com.google.gson.annotations.SerializedName("sportXrMember") val sportXrMember: SportXRMember
        )

        internal data class SportXRMember(
            @com.google.gson.annotations.SerializedName("id") val id: String,
            @com.google.gson.annotations.SerializedName("firstName") val firstName: String,
            @com.google.gson.annotations.SerializedName("lastName") val lastName: String,
            @com.google.gson.annotations.SerializedName("email") val email: String,
            @com.google.gson.annotations.SerializedName("postalCode") val postalCode: String,
            @com.google.gson.annotations.SerializedName("country") val country: String
        )

    }
}
