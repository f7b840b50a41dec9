/*
 * Gson-mapped transaction totals, with a currency code plus shipping, tax and overall amount as
 * doubles from same-named keys.
 */
package analytics.commerce

import com.google.gson.annotations.SerializedName

data class Total(
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("shipping")
    val shipping: Double,
    @SerializedName("tax")
    val tax: Double,
    @SerializedName("transactionTotal")
    val transactionTotal: Double,
)
