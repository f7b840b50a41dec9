package discovery.data

import zo.c_2

/**
 * Both values are plain Doubles; no range check is applied here.
 */
internal data class Coordinates(
    @c_2("latitude")
    val latitude: Double,
    @c_2("longitude")
    val longitude: Double,
)
