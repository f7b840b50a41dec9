package com.dranotix.presencesdk.login

/**
 * T? lets an implementation report a body it cannot resolve as null instead of throwing.
 */
internal interface DetailsResolver<T> {

    fun resolve(responseBody: String): T?

    class SportXRDetailsResolver : DetailsResolver<SportXRDetailsResolver.SportXRDetails?> {

        // Returns null when the body can't be parsed
        override fun resolve(responseBody: String): SportXRDetails? = try {
            yo.f_2().d().l(responseBody, SportXRDetails::class.java)
        } catch (e: Exception) {
            // Any exception, not just malformed input, ends up here as null.
            null
        }

        internal data class SportXRDetails(
            @zo.c_2("sportXrMember") val sportXrMember: SportXRMember
        )

        internal data class SportXRMember(
            @zo.c_2("id") val id: String,
            @zo.c_2("firstName") val firstName: String,
            @zo.c_2("lastName") val lastName: String,
            @zo.c_2("email") val email: String,
            @zo.c_2("postalCode") val postalCode: String,
            @zo.c_2("country") val country: String
        )

    }
}
