/*
 * Gson model pairing a latitude and longitude read as Double values.
 */
package discovery.data

import com.google.gson.annotations.SerializedName

data class Coordinates(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
)
