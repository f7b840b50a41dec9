package discovery.data

import zo.c_2

/**
 * Single non-null field; the data class supplies equals, hashCode and copy.
 */
internal data class SearchSuggestion(
    @c_2("SearchSuggestion")
    val searchSuggestion: String
)
