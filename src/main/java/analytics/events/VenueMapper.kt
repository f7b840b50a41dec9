/*
 * Converts venue detail records into analytics Venue objects. Nested address, general info and
 * box-office records are flattened into single fields, and the image list goes to
 * ImageMetadataMapper.
 */
package analytics.events

import com.dranotix.purchase.internal.analytics.Venue
import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData

internal class VenueMapper(
    private val discoveryImageMetadataMapper: ImageMetadataMapper
) {
    fun mapVenue(discoveryVenueDetailsData: DiscoveryVenueDetailsData): Venue {
        // A missing id becomes an empty string. When address, generalInfo or boxOfficeInfo is
        // null, every field read from it is null. Markets and dmas are reduced to lists of id
        // strings, dropping null entries, null ids and blank ids alike. For example, markets with
        // ids "12", null and "  " give ["12"]. A null markets or dmas list stays null, and an
        // empty one stays empty.
        return Venue(
            discoveryVenueDetailsData.id() ?: "",
            discoveryVenueDetailsData.legacyId(),
            discoveryVenueDetailsData.name(),
            discoveryVenueDetailsData.active(),
            discoveryVenueDetailsData.isDiscoverable,
            discoveryVenueDetailsData.test(),
            discoveryVenueDetailsData.address()?.line1(),
            discoveryVenueDetailsData.address()?.line2(),
            discoveryVenueDetailsData.cityName(),
            discoveryVenueDetailsData.stateCode(),
            discoveryVenueDetailsData.postalCode(),
            discoveryVenueDetailsData.countryCode(),
            discoveryVenueDetailsData.countryName(),
            discoveryVenueDetailsData.latitude(),
            discoveryVenueDetailsData.longitude(),
            discoveryVenueDetailsData.timezone(),
            discoveryVenueDetailsData.distance(),
            discoveryVenueDetailsData.type(),
            // Only entries with a non-blank id are kept
            discoveryVenueDetailsData.markets()?.filter { it?.id()?.isNotBlank() == true }?.map { it.id() ?: "" },
            discoveryVenueDetailsData.dmas()?.filter { it?.id()?.isNotBlank() == true }?.map { it.id() ?: "" },
            discoveryVenueDetailsData.generalInfo()?.generalRule(),
            discoveryVenueDetailsData.generalInfo()?.childRule(),
            discoveryVenueDetailsData.parkingDetail(),
            discoveryVenueDetailsData.accessibleSeatingDetail(),
            discoveryVenueDetailsData.boxOfficeInfo()?.boxOfficeHours(),
            discoveryVenueDetailsData.boxOfficeInfo()?.boxOfficePhoneNumber(),
            discoveryVenueDetailsData.boxOfficeInfo()?.boxOfficePaymentDetails(),
            discoveryVenueDetailsData.boxOfficeInfo()?.boxOfficeWillCallDetails(),
            discoveryImageMetadataMapper.mapImages(discoveryVenueDetailsData.imageList())
        )
    }

    fun mapVenues(discoveryVenueDetailsDataList: List<DiscoveryVenueDetailsData>?): List<Venue>? {
        // A null list gives null. Order is kept.
        return discoveryVenueDetailsDataList?.map { venueDetails -> mapVenue(venueDetails) }
    }
}
