/*
 * Request body for the binding call; Gson serialises it with the keys tmIdToken and googleIdToken.
 */
package com.dranotix.presencesdk.safetix

import com.google.gson.annotations.SerializedName

data class GoogleBindingData(
    @SerializedName("tmIdToken")
    val tmIdToken: String,
    @SerializedName("googleIdToken")
    val googleIdToken: String
)
