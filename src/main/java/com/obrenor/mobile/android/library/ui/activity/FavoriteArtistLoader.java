/*
 * Fetches the user's favourite artists through AuthService. load cancels any earlier fetch before
 * starting a new one. Success stores the list and switches the screen to the artist adapter before
 * redrawing it. Both outcomes end by reporting the data requests complete.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.favorite.FavoriteArtistList;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

/** Loads the favourite artists into the favourite artists screen. */
final class FavoriteArtistLoader implements ApiCallback<FavoriteArtistList> {
    private final FavoriteArtistSettingActivity activity;
    ApiRequest request;

    FavoriteArtistLoader(FavoriteArtistSettingActivity activity) {
        this.activity = activity;
    }

    void load() {
        // At most one fetch is held, because the older one is cancelled before its handle is
        // replaced.
        cancel();
        request = AuthService.fetchFavoriteArtists(this);
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(FavoriteArtistList favorites) {
        request = null;
        FavoriteArtistSettingActivity.updateFavoriteArtists(activity, favorites);
        // The list the user asked for is shown, also when its artists are the ones loaded before.
        activity.state = AdapterType.ARTIST_ADAPTER;
        activity.updateUI();
        FavoriteArtistSettingActivity.onDataRequestsComplete(activity);
    }

    @Override
    public void onFailure(Throwable error) {
        // On failure the current list and adapter state are kept; only the redraw and the
        // completion report run.
        request = null;
        activity.updateUI();
        FavoriteArtistSettingActivity.onDataRequestsComplete(activity);
    }
}
