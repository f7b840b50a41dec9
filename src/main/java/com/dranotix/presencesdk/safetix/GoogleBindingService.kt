/*
 * Retrofit API that POSTs the binding data as the body to binding/complete and returns the
 * response as a String.
 */
package com.dranotix.presencesdk.safetix

import retrofit2.http.Body
import retrofit2.http.POST

interface GoogleBindingService {
    @POST("binding/complete")
    suspend fun googleBingingComplete(@Body googleBindingData: GoogleBindingData): String
}
