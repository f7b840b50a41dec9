/*
 * Receives the answer of an event search for the results screen, which keeps the pending request
 * in authRequest and the searched place in location. Either answer clears the request. A failure
 * still hands the screen an empty list before the error dialog opens.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.location.Location;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

/** Gets the events found by a search; their distances are measured from the place searched. */
final class SearchTask implements ApiCallback<List<Event>> {
    private final SearchResultActivity activity;
    ApiRequest authRequest;
    Location location;

    SearchTask(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Event> events) {
        authRequest = null;
        // The place is set on the adapter before the rows are passed on, so the rows are shown
        // with it.
        activity.getAdapter().setLocation(location);
        activity.showResults(events);
    }

    @Override
    public void onFailure(Throwable error) {
        authRequest = null;
        activity.showResults(new ArrayList<Event>());
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_search_title), error, null).show();
    }
}
