/*
 * Gson model carrying the single string found under the JSON key "error".
 */
package discovery.data

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("error")
    val error: String
)
