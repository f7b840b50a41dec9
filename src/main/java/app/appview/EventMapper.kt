package app.appview

import analytics.commerce.Product
import analytics.commerce.ProductItem
import analytics.commerce.Transaction
import analytics.commerce.TransactionEvent
import checkout.Cart
import checkout.CartEvent

/**
 * Stateless mapping from flattened AppView web events to the typed values and attribute maps passed to
 * [AnalyticsListener2].
 *
 * Flattened keys keep their dotted names; the attribute maps for cart, page view and transaction events add the
 * `digitalData.` prefix to every key.
 */
class EventMapper {

    companion object {

        /**
         * True when a flattened value is present: not null, and not `""`, `"null"` or a value rendering as `"[]"`.
         */
        private fun isPresent(value: Any?): Boolean =
            value != null && value != "" && value != "null" && value.toString() != "[]"

        /**
         * Renders any flattened value (String/Number/Boolean/other) as text for a `String` map.
         */
        private fun asText(value: Any?): String = value?.toString() ?: ""

        /**
         * Stringify every flattened value (used for ACTION attrs). No key filtering.
         */
        fun toStringMap(map: Map<String, Any?>): Map<String, String> =
            map.mapValues { asText(it.value) }

        /**
         * Cart attrs:
         * 1. drop cart total keys;
         * 2. drop cart item keys (except cart.item[0].productInfo.productVariant/productClass);
         * 3. drop all empty values;
         * 4. add appPlatform;
         * 5. prefix remaining keys with "digitalData.".
         */
        fun toCartAttributes(map: Map<String, Any?>): Map<String, String> {
            val normalized = linkedMapOf<String, Any?>()
            for ((key, value) in map) {
                // && binds tighter than ||, so cart.item[0]'s productVariant and productClass
                // survive, and any other key starting with "cart.item" (including "cart.items…")
                // is dropped.
                val isExcluded =
                    key.startsWith("cart.total.") ||
                        key.startsWith("cart.item") && key != "cart.item[0].productInfo.productVariant" && key != "cart.item[0].productInfo.productClass"
                if (!isExcluded) {
                    normalized[key] = value
                }
            }

            // Presence filtering runs after exclusion, so null, "", "null" and "[]" values never
            // reach the listener.
            val filtered = normalized.filterValues { isPresent(it) }
            val base = filtered.mapValues { asText(it.value) }.toMutableMap()
            // Set after filtering, so appPlatform is always present and replaces any flattened
            // "appPlatform" value.
            base["appPlatform"] = "CCP"

            // For example, "cart.id" becomes "digitalData.cart.id" and "appPlatform" becomes
            // "digitalData.appPlatform".
            return base.mapKeys { (key, _) -> "digitalData.$key" }
        }

        /**
         * PAGE_VIEW attrs: presence-filter, stringify and prefix every key with `digitalData.`.
         */
        fun toPageViewAttributes(map: Map<String, Any?>): Map<String, String> {
            val filtered = map.filterValues { isPresent(it) }
            val base = filtered.mapValues { asText(it.value) }
            return base.mapKeys { (key, _) -> "digitalData.$key" }
        }

        /**
         * Builds one [Product] per entry of [products] that has a product ID.
         *
         * Each product's attributes are taken from the flattened entries sharing the prefix of the
         * `.productInfo.productID` key whose value matches that ID, excluding productID/productName/productVariant,
         * re-keyed as `productInfo.<leaf>`, presence-filtered and stringified.
         */
        fun buildProducts(
            products: List<ProductItem?>?,
            flatAttributes: Map<String, Any?>,
        ): List<Product> {
            if (products.isNullOrEmpty()) return emptyList()

            return products.mapNotNull { item ->
                val info = item?.productInfo ?: return@mapNotNull null
                val productId = info.productID ?: return@mapNotNull null

                // Locate this product's flattened key by its productID.
                val suffix = ".productInfo.productID"
                // Matching uses equals, so the flattened value must be equal to productId as an
                // object; if two entries share an ID, the first one wins.
                val selectedProductId = flatAttributes.entries.firstOrNull { (key, value) ->
                    key.endsWith(suffix) && value == productId
                }

                val perProductAttrs = if (selectedProductId != null) {
                    // For example, "transaction.products[1].productInfo.productID" gives the
                    // prefix "transaction.products[1].productInfo.", including the trailing dot.
                    val idx = selectedProductId.key.lastIndexOf(".") + 1
                    val prefix = selectedProductId.key.substring(0, idx)

                    buildMap {
                        linkedMapOf<String, Any?>().run {
                            // The trailing dot in the prefix keeps products[1] from also matching
                            // products[10].
                            putAll(flatAttributes.filterKeys { k -> k.startsWith(prefix) && k != prefix })
                            // Only the last key segment is kept, so nested keys collapse; if two
                            // keys share a leaf, associate keeps the later one.
                            entries.filterNot { it.key.endsWith(".productID") || it.key.endsWith(".productName") || it.key.endsWith(".productVariant") }
                                .associate { (k, v) ->
                                    val newKey = k.substringAfterLast(".")
                                    "productInfo.${newKey}" to v
                                }
                                .filterValues { isPresent(it) }
                                .mapValues { asText(it.value) }
                        }.let { putAll(it) }
                    }
                } else {
                    // A product whose ID has no flattened key is still emitted, with empty
                    // attributes.
                    emptyMap()
                }

                Product(
                    name = info.productName, // productName
                    id = productId,
                    variant = info.productVariant, // productVariant
                    category = item.category?.primaryCategory, // category.primaryCategory
                    price = item.price?.basePrice ?: 0.0, // price.basePrice
                    quantity = item.quantity, // quantity
                    attributes = perProductAttrs
                )
            }
        }

        /**
         * TRANSACTION attrs: stringify every value, add appPlatform and prefix every key with `digitalData.`.
         */
        fun toTransactionAttributes(map: Map<String, Any?>): Map<String, String> {

            // Unlike the cart and page-view maps, these values are not presence-filtered, so a
            // null value becomes "".
            val baseAttrs = map.mapValues { asText(it.value) }
                .toMutableMap().apply { put("appPlatform", "CCP") }

            return baseAttrs.mapKeys { (key, _) -> "digitalData.$key" }
        }

        /**
         * Extracts the typed cart (id/name/total/currency) from an ADD_TO_CART event, or null if currency is
         * missing/blank.
         */
        fun extractCart(cartEvent: CartEvent?): Cart? {
            val cart = cartEvent?.cartData?.cart ?: return null
            // Without a non-blank currency the whole cart event is discarded.
            val currency = cart.currency ?: return null
            if (currency.isBlank()) return null

            return Cart(cart.id, cart.name, cart.total, currency)
        }

        /**
         * Extracts the typed transaction (id/total/tax/shipping/currency) from a TRANSACTION event, or null if
         * required fields are missing/blank.
         */
        fun extractTransaction(transactionEvent: TransactionEvent?): Transaction? {
            val transaction = transactionEvent?.transaction ?: return null

            val transactionID = transaction.transactionID
            val total = transaction.total

            // The event is discarded unless it has a non-blank ID, a total and a non-blank
            // currency.
            if (transactionID.isNullOrBlank() || total == null) return null
            val currency = total.currency ?: return null
            if (currency.isBlank()) return null

            return Transaction(
                transactionId = transactionID,
                totalAmount = total.transactionTotal,
                tax = total.tax,
                shipping = total.shipping,
                currency = currency
            )
        }
    }
}
