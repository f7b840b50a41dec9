package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.favorite.FavoriteArtistList;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

/**
 * Loads the artists similar to the favourites. When none are found and the screen asked for it,
 * it says why; when they cannot be loaded, the switch goes back to the favourites.
 */
final class SimilarArtistLoader implements ApiCallback<FavoriteArtistList> {
    private final FavoriteArtistSettingActivity activity;
    ApiRequest request;
    private boolean enabled;
    private boolean explainEmpty;

    SimilarArtistLoader(FavoriteArtistSettingActivity activity) {
        this.activity = activity;
    }

    void load(boolean similarEnabled, boolean explainWhenEmpty) {
        cancel();
        enabled = similarEnabled;
        explainEmpty = explainWhenEmpty;
        request = AuthService.fetchSimilarArtists(this);
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(FavoriteArtistList similar) {
        request = null;
        FavoriteArtistSettingActivity.updateFavoriteArtists(activity, similar);
        // The list the user asked for is shown, also when its artists are the ones loaded before.
        activity.state = AdapterType.SIMILAR_ARTIST_ADAPTER;
        activity.updateUI();
        FavoriteArtistSettingActivity.onDataRequestsComplete(activity);
        if (explainEmpty && similar.getArtists().isEmpty()) {
            activity.showSimilarArtistDialog();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        AppSettings.getInstance(activity.getApplicationContext()).setSimilarArtistsEnabled(!enabled);
        FavoriteArtistSettingActivity.applyToggleChecked(activity, !enabled);
        activity.updateUI();
        FavoriteArtistSettingActivity.onDataRequestsComplete(activity);
    }
}
