/*
 * Gson-mapped holder for an item's base price, read from the "basePrice" key.
 */
package analytics.commerce

import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("basePrice")
    val basePrice: Double,
)
