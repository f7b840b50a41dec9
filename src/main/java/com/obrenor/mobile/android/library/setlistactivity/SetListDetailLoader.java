/*
 * Callback for SetListDetailActivity's song request. It holds the request so cancel can stop it;
 * on success it loads the songs into the song adapter and redraws, and on failure it shows the
 * alert.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import com.obrenor.app.model.Song;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/** Gets the songs of a set list. */
final class SetListDetailLoader implements ApiCallback<List<Song>> {
    private final SetListDetailActivity activity;
    ApiRequest request;

    SetListDetailLoader(SetListDetailActivity activity) {
        this.activity = activity;
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(List<Song> songs) {
        request = null;
        // The items are set before notifyDataSetChanged, so the redraw shows the new songs.
        activity.getSongAdapter().setItems(songs);
        activity.getSongAdapter().notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.showAlert();
    }
}
