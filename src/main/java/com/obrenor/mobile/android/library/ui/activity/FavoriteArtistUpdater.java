/*
 * Callback for a favourite-artist change request whose handle is set from outside. Either outcome
 * first clears the activity's artists-in-progress marker. On success, with similar artists
 * enabled, the similar loader fetches again; otherwise the returned list is applied and completion
 * is reported. On failure completion is reported and an error dialog is shown.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.favorite.FavoriteArtistList;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

/** Adds or removes a favourite artist, then shows the list of the current mode again. */
final class FavoriteArtistUpdater implements ApiCallback<FavoriteArtistList> {
    final FavoriteArtistSettingActivity activity;
    /**
     * Non-null while a change is pending; cancel and both results reset it to null.
     */
    ApiRequest request;

    FavoriteArtistUpdater(FavoriteArtistSettingActivity activity) {
        this.activity = activity;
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
        FavoriteArtistSettingActivity.clearArtistsHandlerInProgress(activity);
        if (AppSettings.getInstance(activity.getApplicationContext()).isSimilarArtistsEnabled()) {
            // The similar artists follow the favourites, so they are asked for again.
            activity.getSimilarLoader().load(true, false);
        } else {
            // With similar artists off, the returned list is applied directly and no further
            // request is made.
            FavoriteArtistSettingActivity.updateFavoriteArtists(activity, favorites);
            FavoriteArtistSettingActivity.onDataRequestsComplete(activity);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        FavoriteArtistSettingActivity.clearArtistsHandlerInProgress(activity);
        FavoriteArtistSettingActivity.onDataRequestsComplete(activity);
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_favorite_artists), error, null).show();
    }
}
