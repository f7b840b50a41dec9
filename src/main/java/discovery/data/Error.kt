package discovery.data

import zo.c_2

/**
 * Non-nullable field: a string is required, though it may be empty.
 */
internal data class Error(
    @c_2("error")
    val error: String
)
