/*
 * Copies image records field by field into DiscoveryImageMetadata. AttractionMapper, VenueMapper
 * and EventMapper all use it for their image lists.
 */
package analytics.events

import com.dranotix.purchase.internal.analytics.DiscoveryImageMetadata
import com.dranotix.voltron.datamodel.common.DiscoveryImageData

internal class ImageMetadataMapper {
    fun mapImage(image: DiscoveryImageData): DiscoveryImageMetadata {
        return DiscoveryImageMetadata(image.url(), image.width(), image.height(), image.ratio(), image.fallback(), image.domainList())
    }

    fun mapImages(imageList: List<DiscoveryImageData>?): List<DiscoveryImageMetadata>? {
        // A null list maps to null.
        return imageList?.map { image -> mapImage(image) }
    }
}
