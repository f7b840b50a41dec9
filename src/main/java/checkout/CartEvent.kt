/*
 * Gson-mapped shape of the page's add-to-cart JSON; every field is nullable, so a reader must
 * check each level for a missing key.
 */
package checkout

import analytics.commerce.ProductItem
import com.google.gson.annotations.SerializedName

/**
 * The page's add-to-cart event: {"cart": {"total": {...}, "item": [...], ...}}.
 */
data class CartEvent(
    @SerializedName("cart")
    val cartData: CartData?,
)

data class CartData(
    @SerializedName("total")
    val cart: CartTotal?,
    @SerializedName("item")
    val products: List<ProductItem?>?,
)

/**
 * The property names differ from the JSON keys, and the SerializedName annotations do the mapping;
 * for example basePrice fills total.
 */
data class CartTotal(
    @SerializedName("cartID")
    val id: String?,
    @SerializedName("cartName")
    val name: String?,
    @SerializedName("basePrice")
    val total: Double?,
    @SerializedName("currency")
    val currency: String?,
)
