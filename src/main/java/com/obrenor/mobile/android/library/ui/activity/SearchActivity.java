package com.obrenor.mobile.android.library.ui.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.obrenor.mobile.android.library.navigation.Navigator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This activity handles the search and search suggestion intents. Depending
 * on the type of intent, it opens the matching screen and finishes.
 */
public class SearchActivity extends AbstractTitleBarActivity {

    /* Logging */

    private static Logger LOG = LoggerFactory.getLogger(SearchActivity.class);

    private String query = "";

    @Override
    protected final void setupContent(final Bundle savedInstanceState) {
        Intent intent = getIntent();

        // The query is lower-cased before the results screen opens, e.g. "Rock" becomes "rock". A
        // null or empty query opens nothing.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // handles a search query
            query = intent.getStringExtra(SearchManager.QUERY);

            final String searchQuery = (query == null) ? "" : query.toLowerCase();
            if (!"".equals(searchQuery)) {
                Navigator.getInstance().showSearchResults(searchQuery);
                finish();
            }
        } else if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            // handles a click on a search suggestion; launches activity to show
            // event details

            query = intent.getStringExtra(SearchManager.QUERY);
            String eventTapId = intent.getDataString();
            LOG.info("search onCreated eventtapid=" + eventTapId);
            String eventId = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
            LOG.info("search onCreated eventid=" + eventId);
            // Only a positive numeric id opens event details, and the intent's data string is
            // passed along as the tap id. Otherwise the plain search screen opens.
            if ((eventId != null) && isPositiveNumber(eventId)) {
                Navigator.getInstance().showEventDetails(eventId, eventTapId);
                finish();
            } else {
                showEmptySearch();
            }
        } else {
            showEmptySearch();
        }
    }

    /**
     * Opens the plain search screen and closes this one.
     */
    private void showEmptySearch() {
        Navigator.getInstance().showSearch();
        finish();
    }

    /**
     * Returns true if the given text is a positive integer.
     */
    private static boolean isPositiveNumber(final String value) {
        try {
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected final void releaseResources() {
        // no resources to release here
    }
}
