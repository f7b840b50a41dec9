package discovery.data

import zo.c_2

/**
 * Single-field wrapper; equal search strings give equal instances and hashes.
 */
internal data class Search(
    @c_2("search")
    val search: String
)
