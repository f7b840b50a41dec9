/*
 * Copies price-range records into DiscoveryPriceRange values, keeping type, min, max and currency
 * unchanged with no conversion or checks.
 */
package analytics.events

import com.dranotix.purchase.internal.analytics.DiscoveryPriceRange
import com.dranotix.voltron.datamodel.event.PriceRangeData

internal class PriceRangeMapper {
    fun mapPriceRange(priceRangeData: PriceRangeData): DiscoveryPriceRange {
        return DiscoveryPriceRange(
            priceRangeData.type(),
            priceRangeData.min(),
            priceRangeData.max(),
            priceRangeData.currency()
        )
    }

    fun mapPriceRanges(priceRangeDataList: List<PriceRangeData>?): List<DiscoveryPriceRange>? {
        // A null list gives null. Entries must be non-null, because mapPriceRange takes a non-null
        // record.
        return priceRangeDataList?.map { priceRange ->
            mapPriceRange(priceRange)
        }
    }
}
