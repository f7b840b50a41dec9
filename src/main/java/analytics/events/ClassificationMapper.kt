/*
 * Builds DiscoveryClassification objects from classification records. Each of the five levels goes
 * through ClassificationItemMapper, and the primary flag is copied as is.
 */
package analytics.events

import com.dranotix.purchase.internal.analytics.DiscoveryClassification
import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData

internal class ClassificationMapper(private val discoveryClassificationItemMapper: ClassificationItemMapper) {
    fun mapClassification(discoveryClassificationData: DiscoveryClassificationData): DiscoveryClassification {
        // Sub-genre reuses mapGenre and subtype reuses mapType, so their IdName values have the
        // same form as the parent levels. Every level slot gets an IdName even when its source
        // record is null.
        return DiscoveryClassification(
            discoveryClassificationItemMapper.mapSegment(discoveryClassificationData.segment()),
            discoveryClassificationItemMapper.mapGenre(discoveryClassificationData.genre()),
            discoveryClassificationItemMapper.mapGenre(discoveryClassificationData.subGenre()),
            discoveryClassificationItemMapper.mapType(discoveryClassificationData.type()),
            discoveryClassificationItemMapper.mapType(discoveryClassificationData.subtype()),
            discoveryClassificationData.primary()
        )
    }

    fun mapClassifications(discoveryClassificationDataList: List<DiscoveryClassificationData>?): List<DiscoveryClassification>? {
        // A null input gives null, and an empty list gives an empty list.
        return discoveryClassificationDataList?.map { classification ->
            mapClassification(classification)
        }
    }
}
