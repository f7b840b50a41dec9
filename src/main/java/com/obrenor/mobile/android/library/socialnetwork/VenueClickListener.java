/*
 * Turns a tap in the venue list into a check-in. The venue is stored on the check-in screen, and a
 * shout is built from the event title, or from an empty title when there is no event. A worker
 * thread then calls the check-in API with the user's coordinates. Back on the main thread the
 * progress dialog goes away, and the screen either finishes with RESULT_OK or shows a toast and
 * keeps the list for another pick.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obrenor.mobile.android.na.R;

import fi.foyt.foursquare.api.Result;
import fi.foyt.foursquare.api.entities.Checkin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the user in at the venue picked (off the main thread), with a line about the event. The
 * screen closes with RESULT_OK once the service took the check-in; a refusal is told and the list
 * stays.
 */
final class VenueClickListener implements AdapterView.OnItemClickListener {
    private static final Logger LOG = LoggerFactory.getLogger(VenueClickListener.class);
    private final CheckInActivity activity;

    VenueClickListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedVenue = activity.getVenueItem(position).venue;
        final String venueId = activity.selectedVenue.getId();
        // Id and shout are read here on the main thread into final locals, which the worker
        // runnable needs in order to use them.
        final String shout = activity.getString(R.string.tm_social_check_in_text, activity.event == null ? "" : activity.event.getTitle());
        activity.showSocialDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    // Only venue, shout, "public" broadcast and the "lat,long" string are passed:
                    // 51.5 and -0.12 become "51.5,-0.12". The other arguments are null.
                    Result<Checkin> result = activity.getFoursquareApi().checkinsAdd(venueId, null, shout, "public",
                            activity.currentLat + "," + activity.currentLong, null, null, null);
                    // Counts as checked in only when the response's meta code is 200; an exception
                    // leaves done false.
                    done = result.getMeta().getCode() == 200;
                } catch (Exception e) {
                    LOG.debug("check-in failed: {}", e.toString());
                }
                final boolean checkedIn = done;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideSocialDialog();
                        // On failure the screen stays open, so the user can pick a venue again.
                        if (checkedIn) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, R.string.tm_social_check_in_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }
}
