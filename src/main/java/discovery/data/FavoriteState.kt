package discovery.data

import zo.c_2

/**
 * Carries both artistID and venueID; nothing here enforces which one applies.
 */
internal data class FavoriteState(
    @c_2("type")
    val type: String,
    @c_2("name")
    val name: String,
    @c_2("artistId")
    val artistID: String,
    @c_2("venueId")
    val venueID: String,
    @c_2("isFavorited")
    val isFavorite: Boolean,
    @c_2("isError")
    val isError: Boolean
)
