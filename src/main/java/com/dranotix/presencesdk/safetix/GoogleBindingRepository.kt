/*
 * Passes the binding data to GoogleBindingService and returns its response string unchanged.
 */
package com.dranotix.presencesdk.safetix

class GoogleBindingRepository(private val service: GoogleBindingService) {
    suspend fun startGoogleBinding(googleBindingData: GoogleBindingData): String {
        return service.googleBingingComplete(googleBindingData)
    }
}
