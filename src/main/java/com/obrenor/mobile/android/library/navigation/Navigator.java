package com.obrenor.mobile.android.library.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrenor.android.shared.Analytics;
import com.obrenor.mobile.android.library.tabs.TabGroup;
import com.obrenor.mobile.android.library.ui.activity.SearchResultActivity;
import com.obrenor.mobile.android.library.ui.activity.SearchShieldActivity;
import com.obrenor.mobile.android.library.ui.fragmentactivity.TabFragmentActivity;

/** Opens the app's screens from places that have no screen of their own to start them from. */
public final class Navigator {
    private static final Navigator INSTANCE = new Navigator();

    private Navigator() {
    }

    public static Navigator getInstance() {
        return INSTANCE;
    }

    private static void open(Intent intent) {
        Context context = Analytics.getContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The events found for the search term. */
    public void showSearchResults(String searchTerm) {
        open(new Intent(Analytics.getContext(), SearchResultActivity.class).putExtra("BUNDLE_KEY_SEARCH_TERM", searchTerm));
    }

    /**
     * An event's page, where its tickets are bought (the tap id names it; the numeric id is the
     * search's): the concert tab opens it, as for an event's link, and opens what is bought.
     */
    public void showEventDetails(String eventId, String eventTapId) {
        open(new Intent(Analytics.getContext(), TabFragmentActivity.class).putExtra("TAP_GROUP_ID", TabGroup.TAB_CONCERT.getId())
                .setData(Uri.withAppendedPath(Uri.parse("eventapp://www.eventapp.example/event"), eventTapId)));
    }

    /** The search box, with nothing typed yet. */
    public void showSearch() {
        open(new Intent(Analytics.getContext(), SearchShieldActivity.class));
    }
}
