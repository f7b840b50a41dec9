/*
 * Turns public-sales records into DiscoveryDateRange values, either one at a time or as a list.
 */
package analytics.events

import com.dranotix.purchase.internal.analytics.DiscoveryDateRange
import com.dranotix.voltron.datamodel.event.PublicSalesData

internal class DateRangeMapper {
    /**
     * Accepts null and then returns a range with all six fields null, never a null range.
     */
    fun mapDateRange(publicSalesData: PublicSalesData?): DiscoveryDateRange {
        return DiscoveryDateRange(
            publicSalesData?.name(),
            publicSalesData?.startDateTime(),
            publicSalesData?.endDateTime(),
            publicSalesData?.startTBD(),
            publicSalesData?.url(),
            publicSalesData?.description()
        )
    }

    fun mapDateRanges(publicSalesDataList: List<PublicSalesData>?): List<DiscoveryDateRange>? {
        // Unlike mapDateRange, a null list yields null.
        return publicSalesDataList?.map { dateRange -> mapDateRange(dateRange) }
    }
}
