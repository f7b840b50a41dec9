/*
 * Gson-mapped product identity of ID, name and variant, each read from its same-named key and
 * nullable.
 */
package analytics.commerce

import com.google.gson.annotations.SerializedName

data class ProductInfo(
    @SerializedName("productID")
    val productID: String?,
    @SerializedName("productName")
    val productName: String?,
    @SerializedName("productVariant")
    val productVariant: String?,
)
