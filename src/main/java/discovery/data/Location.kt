package discovery.data

import zo.c_2

/**
 * Generated equality covers all six fields, both coordinates included.
 */
internal data class Location(
    @c_2("latitude")
    val latitude: Double,
    @c_2("longitude")
    val longitude: Double,
    @c_2("localizedLocationName")
    val localizedName: String,
    @c_2("marketID")
    val marketID: String,
    @c_2("marketName")
    val marketName: String,
    @c_2("countryCode")
    val countryCode: String,
)
