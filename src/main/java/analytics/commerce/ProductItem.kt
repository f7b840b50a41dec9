/*
 * One line item of a web transaction: nested category, price and product-info objects, any of
 * which may be null, plus a quantity.
 */
package analytics.commerce

import com.google.gson.annotations.SerializedName

data class ProductItem(
    @SerializedName("category")
    val category: Category?,
    @SerializedName("price")
    val price: Price?,
    @SerializedName("productInfo")
    val productInfo: ProductInfo?,
    @SerializedName("quantity")
    val quantity: Int,
)
