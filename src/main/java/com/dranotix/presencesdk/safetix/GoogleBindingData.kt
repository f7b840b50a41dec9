package com.dranotix.presencesdk.safetix

import zo.c_2

/**
 * Passed whole to GoogleBindingService.googleBingingComplete and carries both identity tokens.
 */
data class GoogleBindingData(
    @c_2("tmIdToken")
    val tmIdToken: String,
    @c_2("googleIdToken")
    val googleIdToken: String
)
