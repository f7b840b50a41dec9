/*
 * Gson model of one favorite entry with two flags; several property names differ from their JSON
 * keys, so the @SerializedName values decide the mapping.
 */
package discovery.data

import com.google.gson.annotations.SerializedName

data class FavoriteState(
    @SerializedName("type")
    val type: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("artistId")
    val artistID: String,
    @SerializedName("venueId")
    val venueID: String,
    @SerializedName("isFavorited")
    val isFavorite: Boolean,
    @SerializedName("isError")
    val isError: Boolean
)
