/*
 * Converts attraction detail records into analytics Attraction objects. Scalar fields are copied
 * directly, the image list goes to ImageMetadataMapper, and the classification list goes to
 * ClassificationMapper.
 */
package analytics.events

import com.dranotix.purchase.internal.analytics.Attraction
import com.dranotix.voltron.datamodel.DiscoveryAttractionDetailsData

internal class AttractionMapper(
    private val discoveryClassificationMapper: ClassificationMapper,
    private val discoveryImageMetadataMapper: ImageMetadataMapper
) {
    fun mapAttraction(discoveryAttractionDetailsData: DiscoveryAttractionDetailsData): Attraction {
        // A missing id becomes an empty string. Every other scalar, including name, is passed on
        // exactly as returned, and a null image or classification list stays null.
        return Attraction(
            discoveryAttractionDetailsData.id() ?: "",
            discoveryAttractionDetailsData.legacyId(),
            discoveryAttractionDetailsData.name(),
            discoveryAttractionDetailsData.active(),
            discoveryAttractionDetailsData.isDiscoverable,
            discoveryAttractionDetailsData.test(),
            discoveryAttractionDetailsData.type(),
            discoveryAttractionDetailsData.locale(),
            discoveryImageMetadataMapper.mapImages(discoveryAttractionDetailsData.images()),
            discoveryClassificationMapper.mapClassifications(discoveryAttractionDetailsData.classification()),
        )
    }

    fun mapAttractions(discoveryAttractionDetailsDataList: List<DiscoveryAttractionDetailsData>?): List<Attraction>? {
        // A null input list returns null, not an empty list. Element order is kept.
        return discoveryAttractionDetailsDataList?.map { attractionDetails ->
            mapAttraction(attractionDetails)
        }
    }
}
