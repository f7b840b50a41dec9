/*
 * Builds Google Analytics purchase payloads and analytics models from completed orders, and sends
 * tracking data. There are two parallel paths. The OrderData path runs buildOrderQueryMap with
 * buildProductList2 and buildCustomDimensionMap2. The Transaction/Product path runs
 * buildUalQueryMap with buildUalProductList and buildUalCustomDimensionMap. Each path pairs a
 * DiscoveryEventDetailsData with purchase figures and ends in a string query map from
 * GoogleAnalyticsQuery, the same type trackGoogleAnalytics accepts and sends asynchronously. The
 * extension functions at the end turn the same event, order and transaction types into Event and
 * Order models through mapper objects.
 */
@file:JvmName("PurchaseAnalytics")

package analytics

import android.content.Context
import android.util.Log
import analytics.commerce.Product
import analytics.commerce.Transaction
import analytics.events.AttractionMapper
import analytics.events.ClassificationItemMapper
import analytics.events.ClassificationMapper
import analytics.events.DateRangeMapper
import analytics.events.EventMapper
import analytics.events.ImageMetadataMapper
import analytics.events.PriceRangeMapper
import analytics.events.PromoterMapper
import analytics.events.VenueMapper
import com.dranotix.purchase.internal.OrderData
import com.dranotix.purchase.internal.analytics.Event
import com.dranotix.purchase.internal.analytics.Order
import com.dranotix.voltron.GoogleAnalytics
import com.dranotix.voltron.NetworkCallback
import com.dranotix.voltron.NetworkFailure
import com.dranotix.voltron.Voltron
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import com.dranotix.voltron.datamodel.query.GoogleAnalyticsQuery
import app.webutil.AppUtils

/**
 * The result only reaches the debug log, so callers get no signal of success or failure.
 */
fun trackGoogleAnalytics(
    context: Context,
    queryData: Map<String, String>
) {
    // When AppUtils recognises the host app, tracking is skipped entirely, before any network
    // check or request.
    if (AppUtils.isKnownHostApp(context)) {
        return
    }

    if (Voltron.isNetworkAvailible()) {
        val googleAnalytics = GoogleAnalytics.getInstance()
        // The call is asynchronous: this function returns before either callback runs.
        googleAnalytics.trackData(queryData).execute(object : NetworkCallback<Any> {

            override fun onFail(networkFailure: NetworkFailure?) {
                Log.d("GA_CALLBACK", "failure callback from GA")
                networkFailure?.message?.let {
                    Log.d("GA_CALLBACK", it)
                }
            }

            override fun onSuccess(result: Any) {
                Log.d("GA_CALLBACK", "Success callback from GA")
            }
        })
    }
}

// Keys are Google Analytics custom dimension indices
fun buildCustomDimensionMap2(
    event: DiscoveryEventDetailsData,
    order: OrderData,
    transactionID: String
): Map<Int, String?> {
    // Event start and order times are cut at the first 'T', which keeps only the date part of an
    // ISO-style timestamp. For example, "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD".
    val startDateTime = event.dates()?.eventStartData()?.dateTime()
    // Only the first venue of the event is used, and only for the country code in dimension 12.
    // Venue name and ID come from OrderData instead.
    val virtualVenue = event.venueDataList()?.get(0)

    // Dimension 15 is "Resale" only when isResale is true, and false or null both give "Primary".
    // A missing country gives an empty string, while other missing values stay null in the map.
    return mapOf(
        1 to order.eventID,
        2 to order.venueName,
        4 to startDateTime?.substring(0, startDateTime.indexOf('T')),
        6 to order.artistName,
        7 to order.artistID,
        12 to (virtualVenue?.countryCode() ?: ""),
        13 to order.majorCategoryName,
        14 to order.minorCategoryName,
        15 to if (order.isResale == true) {
            "Resale"
        } else {
            "Primary"
        },
        17 to order.orderDateTime?.substring(
            0,
            order.orderDateTime.indexOf('T')
        ),
        19 to order.venueID,
        22 to order.items?.get(0)?.ticketTypeName,
        23 to order.eventName,
        42 to transactionID
    )
}

// Keys are Google Analytics custom dimension indices
fun buildUalCustomDimensionMap(
    event: DiscoveryEventDetailsData,
    transaction: Transaction,
    products: List<Product>,
    customAttributes: Map<String, String>
): Map<Int, String?> {
    val startDateTime = event.dates()?.eventStartData()?.dateTime()
    // The first product alone supplies category, variant and description for dimensions 13, 15 and
    // 22.
    val product = products[0]
    val virtualVenue = event.venueDataList()?.get(0)

    return mapOf(
        1 to event.id(),
        2 to virtualVenue?.name(),
        4 to startDateTime?.substring(0, startDateTime.indexOf('T')),
        6 to event.attractionDataList()?.get(0)?.name(),
        7 to event.attractionDataList()?.get(0)?.id(),
        12 to (virtualVenue?.countryCode() ?: ""),
        13 to product.category,
        14 to event.classification()?.get(0)?.genre()?.name(),
        15 to (product.variant ?: ""),
        17 to customAttributes["digitalData.transaction.attributes.orderDateTime"]?.let {
            // Unlike the OrderData path, this order time is cut at the first space, so the
            // attribute is read as "date time" rather than in the ISO 'T' form.
            it.substring(
                0,
                customAttributes["digitalData.transaction.attributes.orderDateTime"]?.indexOf(' ')!!
            )
        },
        19 to virtualVenue?.legacyId(),
        22 to (product.attributes["productInfo.productDescription"] ?: ""),
        23 to event.name(),
        42 to transaction.transactionId
    )
}

/**
 * Creates one GA product per order item and repeats the order-level event name, ID and major
 * category on each, while a null item list yields an empty list. Fees add the facility and
 * convenience fees with null counted as zero, so 4.5 and null give 4.5.
 */
fun buildProductList2(order: OrderData): List<GoogleAnalyticsQuery.Product> {
    val products: MutableList<GoogleAnalyticsQuery.Product> = ArrayList()
    order.items?.let {
        for (item in it) {
            products.add(
                GoogleAnalyticsQuery.Product.builder()
                    .setProductName(order.eventName)
                    .setProductID(order.eventID)
                    .setQuantity(item.quantity)
                    .setTicketType(item.ticketTypeName)
                    .setUnitPrice(item.basePrice)
                    .setMajorCategory(order.majorCategoryName)
                    .setFees(
                        (item.facilityFee ?: 0.0) + (item.convenienceFee ?: 0.0)
                    ).build()
            )
        }
    }
    return products
}

fun buildUalProductList(
    transaction: Transaction,
    ualProducts: List<Product>
): List<GoogleAnalyticsQuery.Product> {
    val products: MutableList<GoogleAnalyticsQuery.Product> = ArrayList()
    // Fees here are transaction-level, so every product gets the same tax-plus-shipping sum
    // whatever its quantity. For example, tax 3.0 and shipping 2.0 give 5.0 on each product.
    for (ualProduct in ualProducts) {
        products.add(
            GoogleAnalyticsQuery.Product.builder()
                .setProductName(ualProduct.name)
                .setProductID(ualProduct.id)
                .setQuantity(ualProduct.quantity)
                .setTicketType(ualProduct.attributes["productInfo.productDescription"] ?: "")
                .setFees(
                    transaction.tax + transaction.shipping
                )
                .setUnitPrice(
                    ualProduct.price
                )
                .setMajorCategory(
                    ualProduct.category
                ).build()
        )
    }
    return products
}

fun buildOrderQueryMap(
    event: DiscoveryEventDetailsData,
    order: OrderData
): Map<String, String> {
    // Splitting the date part on '-' gives [year, month, day] for a YYYY-MM-DD date.
    val dateParts =
        order.orderDateTime?.substring(0, order.orderDateTime.indexOf('T'))
            ?.split("-")

    // Resale orders use a "cop-order-" prefix, and other orders append month, day and year to the
    // order ID, so order "55" dated YYYY-MM-DD becomes "55MMDDYYYY". The same ID feeds both
    // dimension 42 and the transaction ID field.
    val transactionID = if (order.isResale == true) {
        "cop-order-" + order.orderID
    } else {
        order.orderID + dateParts?.get(1) + dateParts?.get(2) + dateParts?.get(0)
    }

    // Revenue, tax and shipping come from the order totals, while per-product fees come from the
    // items, so the two are set independently.
    return GoogleAnalyticsQuery.builder()
        .setScreenName("Purchase")
        .setAppVersion("project.VERSION_NAME.toString()")
        .setIsSettingCampaignValues(true)
        .setProductAction("purchase")
        .setIsTestEvent(event.test())
        .setCurrencyCode(order.currencyCode)
        .setTransactionRevenue(order.grandTotal)
        .setBaseProductTax(order.taxTotal)
        .setBaseProductShippingFee(order.shippingTotal)
        .setProducts(buildProductList2(order))
        .setCustomDimensionsMap(buildCustomDimensionMap2(event, order, transactionID))
        .setTransactionID(transactionID)
        .build()
        .queryMap()

}

fun buildUalQueryMap(
    event: DiscoveryEventDetailsData,
    transaction: Transaction,
    products: List<Product>,
    customAttributes: Map<String, String>
): Map<String, String> {
    // Mirrors buildOrderQueryMap field for field but takes the transaction ID as given instead of
    // deriving it.
    return GoogleAnalyticsQuery.builder()
        .setScreenName("Purchase")
        .setAppVersion("project.VERSION_NAME.toString()")
        .setIsSettingCampaignValues(true)
        .setProductAction("purchase")
        .setIsTestEvent(event.test())
        .setCurrencyCode(transaction.currency)
        .setTransactionRevenue(transaction.totalAmount)
        .setBaseProductTax(transaction.tax)
        .setBaseProductShippingFee(transaction.shipping)
        .setProducts(buildUalProductList(transaction, products))
        .setCustomDimensionsMap(
            buildUalCustomDimensionMap(
                event,
                transaction,
                products,
                customAttributes
            )
        )
        .setTransactionID(transaction.transactionId)
        .build()
        .queryMap()
}

/**
 * Builds the mapper graph fresh on each call. One ImageMetadataMapper is shared by the venue,
 * attraction and event mappers, and one ClassificationMapper by the attraction and event mappers.
 */
fun DiscoveryEventDetailsData.buildAnalyticsEvent(): Event {
    val imageMapper = ImageMetadataMapper()
    val itemMapper = ClassificationItemMapper()
    val classificationMapper = ClassificationMapper(itemMapper)
    val venueMapper = VenueMapper(imageMapper)

    val attractionMapper =
        AttractionMapper(
            classificationMapper,
            imageMapper
        )

    val eventMapper = EventMapper(
        attractionMapper,
        venueMapper,
        imageMapper,
        classificationMapper,
        DateRangeMapper(),
        PriceRangeMapper(),
        PromoterMapper()
    )
    return eventMapper.mapEvent(this)
}

fun OrderData.toOrder(): Order {
    // A new OrderMapper is created on each call.
    return OrderMapper().mapOrder(this)
}

fun Transaction.toUalOrder(
    products: List<Product>,
    orderAttributes: Map<String, String>
): Order {
    // The products and attributes passed here are the same kinds of input that buildUalQueryMap
    // takes.
    return OrderMapper().mapUalOrder(this, products, orderAttributes)
}
