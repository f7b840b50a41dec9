/*
 * Gson-mapped web transaction whose products list is read from the JSON key "item", not
 * "products", alongside totals and the ID.
 */
package analytics.commerce

import com.google.gson.annotations.SerializedName

data class WebTransaction(
    @SerializedName("item")
    val products: List<ProductItem>?,
    @SerializedName("total")
    val total: Total?,
    @SerializedName("transactionID")
    val transactionID: String?,
)
