/*
 * An AsyncTask for the check-in screen. doInBackground asks the venue search for up to 30 places
 * around the current "lat,long" with the "checkin" intent and wraps each in a VenueItem.
 * onPostExecute, on the main thread, hides the progress dialog and adds the items to both the
 * screen's venue list and its adapter.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.os.AsyncTask;

import fi.foyt.foursquare.api.Result;
import fi.foyt.foursquare.api.entities.CompactVenue;
import fi.foyt.foursquare.api.entities.VenuesSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Finds the venues near the user's place (off the main thread) and lists them; none found leaves the list empty. */
final class VenuesSearchTask extends AsyncTask<Void, Void, List<VenueItem>> {
    private static final Logger LOG = LoggerFactory.getLogger(VenuesSearchTask.class);
    private final CheckInActivity activity;

    VenuesSearchTask(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<VenueItem> doInBackground(Void... none) {
        // Starts empty and is returned whatever happens, so a refused search or an exception
        // yields an empty list, never null.
        List<VenueItem> found = new ArrayList<VenueItem>();
        try {
            Result<VenuesSearchResult> result = activity.getFoursquareApi().venuesSearch(activity.currentLat + "," + activity.currentLong,
                    null, null, null, null, 30, "checkin", null, null, null, null);
            // A non-200 meta code is logged with the service's error detail and adds no venues.
            if (result.getMeta().getCode() == 200) {
                for (CompactVenue venue : result.getResult().getVenues()) {
                    found.add(new VenueItem(venue));
                }
            } else {
                LOG.debug("venue search refused: {}", result.getMeta().getErrorDetail());
            }
        } catch (Exception e) {
            LOG.debug("venue search failed: {}", e.toString());
        }
        return found;
    }

    @Override
    protected void onPostExecute(List<VenueItem> found) {
        activity.hideSocialDialog();
        // Runs on the main thread, the only one that may change the adapter behind the list.
        activity.venues.addAll(found);
        activity.getVenueAdapter().addAll(found);
        activity.getVenuesList();
    }
}
