/*
 * Gson model whose single string uses the capitalized JSON key "SearchSuggestion".
 */
package discovery.data

import com.google.gson.annotations.SerializedName

data class SearchSuggestion(
    @SerializedName("SearchSuggestion")
    val searchSuggestion: String
)
