/*
 * Callback for one artists request of ArtistListActivity. It keeps the request for cancel, and on
 * either answer it clears it, closes the wait dialog, then lists the artists or shows the alert.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import com.obrenor.app.model.Artist;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/** Gets the artists of one index entry and lists them. */
final class SetListRequest implements ApiCallback<List<Artist>> {
    private final ArtistListActivity activity;
    ApiRequest request;

    SetListRequest(ArtistListActivity activity) {
        this.activity = activity;
    }

    /**
     * After cancelling, the request is nulled, so calling cancel again does nothing.
     */
    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(List<Artist> artists) {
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
