/*
 * Callback that passes the artists of a FavoriteArtistList answer to SetListsIndexActivity's
 * favourites. A failure only clears the held request, so the favourites stay as they were.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import com.obrenor.app.model.favorite.FavoriteArtistList;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

/** Gets the favourite artists for the index's favourites tab. */
final class SetListsIndexLoader implements ApiCallback<FavoriteArtistList> {
    private final SetListsIndexActivity activity;
    ApiRequest request;

    SetListsIndexLoader(SetListsIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FavoriteArtistList favorites) {
        request = null;
        activity.setFavoriteItems(favorites.getArtists());
    }

    @Override
    public void onFailure(Throwable error) {
        // Nothing is shown on failure; only the request reference is dropped.
        request = null;
    }
}
