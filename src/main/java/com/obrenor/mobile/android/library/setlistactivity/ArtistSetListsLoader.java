/*
 * Callback for ArtistSetListsActivity's set-list request. It holds the request for cancel; on
 * success it fills the adapter and shows the list, and on any failure it shows the no-connection
 * view.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import com.obrenor.app.model.SetList;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/** Gets an artist's set lists; when they cannot be loaded, the screen says there is no connection. */
final class ArtistSetListsLoader implements ApiCallback<List<SetList>> {
    private final ArtistSetListsActivity activity;
    ApiRequest request;

    ArtistSetListsLoader(ArtistSetListsActivity activity) {
        this.activity = activity;
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(List<SetList> setLists) {
        request = null;
        // The items are set before notifyDataSetChanged so the list redraws with them, and only
        // then is the list shown.
        activity.getAdapter().setItems(setLists);
        activity.getAdapter().notifyDataSetChanged();
        activity.showList();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        // Every failure is shown as missing connectivity, whatever the error was.
        activity.showNoConnectivity();
    }
}
