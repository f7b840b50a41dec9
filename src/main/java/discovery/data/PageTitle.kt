package discovery.data

import zo.c_2

/**
 * Wraps one title string, so equality and hashing follow its value.
 */
internal data class PageTitle(
    @c_2("localizedTitle")
    val title: String
)
