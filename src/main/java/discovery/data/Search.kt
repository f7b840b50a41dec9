/*
 * Gson model wrapping one string under the JSON key "search".
 */
package discovery.data

import com.google.gson.annotations.SerializedName

data class Search(
    @SerializedName("search")
    val search: String
)
