/*
 * Receives the answer of an artist search for the favourite-artist search screen, which keeps the
 * pending request in task. Either answer first clears the request and dismisses the screen's wait
 * dialog. Success passes the artists to the screen's adapter, and failure opens an error dialog
 * titled with the find-artists string.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Artist;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

import java.util.List;

/** Gets the artists found by a search and shows them. */
final class SearchTaskHolder implements ApiCallback<List<Artist>> {
    private final SearchFavoriteArtistActivity activity;
    ApiRequest task;

    SearchTaskHolder(SearchFavoriteArtistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Artist> artists) {
        task = null;
        activity.dismissTitleBarDialog();
        activity.updateAdapter(artists);
    }

    @Override
    public void onFailure(Throwable error) {
        task = null;
        activity.dismissTitleBarDialog();
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_favorite_find_artists), error, null).show();
    }
}
