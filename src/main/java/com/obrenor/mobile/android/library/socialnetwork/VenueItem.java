package com.obrenor.mobile.android.library.socialnetwork;

import fi.foyt.foursquare.api.entities.CompactVenue;

/** A venue near the user, shown by its name and address. */
final class VenueItem {
    final CompactVenue venue;

    VenueItem(CompactVenue venue) {
        this.venue = venue;
    }

    @Override
    public String toString() {
        String address = venue.getLocation() == null ? null : venue.getLocation().getAddress();
        return address == null ? venue.getName() : venue.getName() + ", " + address;
    }
}
