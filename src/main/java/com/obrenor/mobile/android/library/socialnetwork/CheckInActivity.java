/*
 * Lists Foursquare venues for a check-in. onCreate shows the busy dialog, reads the event, the
 * current coordinates and the OAuth token from the intent extras, and starts a VenuesSearchTask.
 * The adapter, the list view and the FoursquareApi client are each built lazily on first access.
 * The list view wires in VenueClickListener and the adapter. The API client is built from the
 * token read in onCreate, so it should not be requested before those extras are read.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.os.Bundle;
import android.widget.ListView;

import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.na.R;

import fi.foyt.foursquare.api.FoursquareApi;
import fi.foyt.foursquare.api.entities.CompactVenue;
import fi.foyt.foursquare.api.io.DefaultIOHandler;

import java.util.ArrayList;

import org.slf4j.Logger;

public class CheckInActivity extends AbstractSocialNetworkActivity {
    static Logger log = org.slf4j.LoggerFactory.getLogger(CheckInActivity.class);
    Event event;
    private String oauthToken;
    private FoursquareApi foursquareApi;
    private VenueAdapter venueAdapter;
    ListView venuesList;

    CompactVenue selectedVenue;
    double currentLat;
    double currentLong;
    ArrayList venues = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.debug("CheckInActivity onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.foursquare_venues_list);
        setTitleBarText(getString(R.string.tm_foursquare_check_in_header));

        // The dialog is shown before the extras are checked, so when there are no extras it stays
        // up and no search starts.
        showSocialDialog();

        if (getIntent().getExtras() != null) {
            event = (Event) getIntent().getExtras().getSerializable("BUNDLE_KEY_EVENT");
            // getDouble yields 0.0 when a key is absent, so missing coordinates read as 0.0, 0.0.
            currentLat = getIntent().getExtras().getDouble("BUNDLE_KEY_CURRENT_LAT");
            currentLong = getIntent().getExtras().getDouble("BUNDLE_KEY_CURRENT_LONG");
            oauthToken = getIntent().getExtras().getString("BUNDLE_KEY_FOURSQUARE_OAUTH_TOKEN");

            new VenuesSearchTask(CheckInActivity.this).execute();
        }
    }

    final VenueAdapter getVenueAdapter() {
        if (venueAdapter == null) {
            // The adapter starts on its own fresh empty list, separate from the venues field.
            ArrayList recentVenues = new ArrayList();
            venueAdapter = new VenueAdapter(this, recentVenues);
        }
        return venueAdapter;
    }

    final VenueItem getVenueItem(int position) {
        // The cast assumes every adapter item is a VenueItem; any other item type throws
        // ClassCastException.
        return (VenueItem) getVenueAdapter().getItem(position);
    }

    final ListView getVenuesList() {
        if (venuesList == null) {
            // findViewById only finds the list after setContentView has run in onCreate; otherwise
            // it returns null and the next line throws.
            venuesList = (ListView) findViewById(R.id.foursquare_venues_list);
            venuesList.setOnItemClickListener(new VenueClickListener(this));
            venuesList.setAdapter(getVenueAdapter());
        }
        return venuesList;
    }

    public final FoursquareApi getFoursquareApi() {
        if (foursquareApi == null) {
            String consumerKey = getString(R.string.tm_foursquare_consumer_key);
            String consumerSecretKey = getString(R.string.tm_foursquare_consumer_secret_key);
            String oauthCallbackURL = getString(R.string.tm_foursquare_oauth_callback_url);
            // The token is captured once, when the client is first built; a later change to
            // oauthToken does not reach the cached client.
            String accessToken = oauthToken;
            DefaultIOHandler handler = new DefaultIOHandler();
            foursquareApi = new FoursquareApi(consumerKey, consumerSecretKey, oauthCallbackURL, accessToken, handler);
        }
        return foursquareApi;
    }
}
