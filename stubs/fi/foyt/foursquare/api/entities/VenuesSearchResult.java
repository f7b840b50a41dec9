// Stand-in for the check-in client library's venue search answer (package fi.foyt.foursquare.api).
package fi.foyt.foursquare.api.entities;

public class VenuesSearchResult {
    private final CompactVenue[] venues;

    public VenuesSearchResult(CompactVenue[] venues) {
        this.venues = venues;
    }

    public CompactVenue[] getVenues() {
        return venues;
    }
}
