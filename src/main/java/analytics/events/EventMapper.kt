/*
 * Assembles the analytics Event from an event details record. Scalar fields are read directly, and
 * nested parts go to the injected date-range, price-range, promoter, classification, image,
 * attraction and venue mappers. The injected mappers only hold references to other mappers and
 * keep no mutable state, so their calls need no particular order.
 */
package analytics.events

import com.dranotix.purchase.internal.analytics.Event
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData

internal class EventMapper(
    private val attractionMapper: AttractionMapper,
    private val venueMapper: VenueMapper,
    private val imageMetadataMapper: ImageMetadataMapper,
    private val discoveryClassificationMapper: ClassificationMapper,
    private val discoveryDateRangeMapper: DateRangeMapper,
    private val priceRangeMapper: PriceRangeMapper,
    private val promoterMapper: PromoterMapper
) {
    /**
     * The visibility and public on-sale ranges always come back as objects, even when absent,
     * because mapDateRange accepts null. The promoter is always an object too. The pre-sale,
     * price, classification, image, attraction and venue lists stay null when their source is
     * null.
     */
    fun mapEvent(discoveryEventDetailsData: DiscoveryEventDetailsData): Event {
        // Both id and name fall back to empty strings, while the attraction and venue mappers
        // default only the id. If dates() is null, all seven date-derived fields become null. The
        // TBA and TBD flags are read only from the start date, never the end.
        return Event(
            discoveryEventDetailsData.id() ?: "",
            discoveryEventDetailsData.legacyId(),
            discoveryEventDetailsData.name() ?: "",
            discoveryEventDetailsData.dates()?.eventStartData()?.dateTime(),
            discoveryEventDetailsData.dates()?.eventEndData()?.dateTime(),
            discoveryEventDetailsData.dates()?.timezone(),
            discoveryEventDetailsData.dates()?.spanMultipleDays(),
            discoveryEventDetailsData.dates()?.eventStartData()?.dateTBA(),
            discoveryEventDetailsData.dates()?.eventStartData()?.dateTBD(),
            discoveryEventDetailsData.dates()?.eventStartData()?.timeTBA(),
            discoveryEventDetailsData.isActive,
            discoveryEventDetailsData.isVisible,
            discoveryEventDetailsData.isDiscoverable,
            discoveryEventDetailsData.test(),
            discoveryEventDetailsData.onSaleStatusCode(),
            discoveryEventDetailsData.type(),
            discoveryEventDetailsData.hostSettings()?.eventType(),
            discoveryEventDetailsData.domain(),
            discoveryEventDetailsData.locale(),
            discoveryEventDetailsData.info(),
            discoveryEventDetailsData.pleaseNote(),
            discoveryEventDetailsData.url(),
            discoveryEventDetailsData.isResaleSoftLanding,
            discoveryEventDetailsData.distance(),
            discoveryDateRangeMapper.mapDateRange(discoveryEventDetailsData.visibilityDateRange()),
            discoveryDateRangeMapper.mapDateRange(discoveryEventDetailsData.publicOnSaleDateRange()),
            discoveryDateRangeMapper.mapDateRanges(discoveryEventDetailsData.preSaleDateRangeList()),
            priceRangeMapper.mapPriceRanges(discoveryEventDetailsData.priceRanges()),
            promoterMapper.mapPromoter(discoveryEventDetailsData.promoter()),
            discoveryClassificationMapper.mapClassifications(discoveryEventDetailsData.classification()),
            imageMetadataMapper.mapImages(discoveryEventDetailsData.images()),
            attractionMapper.mapAttractions(discoveryEventDetailsData.attractionDataList()),
            venueMapper.mapVenues(discoveryEventDetailsData.venueDataList())
        )
    }
}
