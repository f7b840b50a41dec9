/*
 * Maps a promoter record to DiscoveryPromoter. A null record yields a promoter whose id, name and
 * description are all null.
 */
package analytics.events

import com.dranotix.purchase.internal.analytics.DiscoveryPromoter
import com.dranotix.voltron.datamodel.event.PromoterData

internal class PromoterMapper {
    fun mapPromoter(promoterData: PromoterData?): DiscoveryPromoter {
        return DiscoveryPromoter(promoterData?.id(), promoterData?.name(), promoterData?.description())
    }
}
