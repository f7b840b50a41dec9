/*
 * Callback for one artists request of ArtistListActivity. It holds the request so cancel can stop
 * it, and on either answer it clears the request, closes the wait dialog, then lists the artists
 * or shows the alert.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import com.obrenor.app.model.Artist;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/** Gets the artists who play at an event and lists them. */
final class ArtistRequest implements ApiCallback<List<Artist>> {
    private final ArtistListActivity activity;
    ApiRequest request;

    ArtistRequest(ArtistListActivity activity) {
        this.activity = activity;
    }

    /**
     * The request is nulled after cancelling, so a second cancel does nothing.
     */
    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(List<Artist> artists) {
        // Clearing the request first means a later cancel does not touch a finished request.
        request = null;
        activity.dismissDialog();
        activity.showArtists(artists);
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.dismissDialog();
        activity.showAlert();
    }
}
