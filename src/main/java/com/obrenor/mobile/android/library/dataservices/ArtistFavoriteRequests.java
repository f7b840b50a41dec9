package com.obrenor.mobile.android.library.dataservices;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrenor.app.model.Artist;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.List;

/** The signed-in member's favourite artists at the service. */
public final class ArtistFavoriteRequests {
    private ArtistFavoriteRequests() {
    }

    /** Makes the artists of these names favourites; the answer is the artists it favourited. */
    public static ApiRequest favoriteArtists(List<String> names, ApiCallback<List<Artist>> callback) {
        JsonObject body = new JsonObject();
        body.add("names", new Gson().toJsonTree(names));
        return CheckoutApi.call("POST", "/members/me/favorite-artists", body, new TypeToken<List<Artist>>() { }.getType(),
                callback, false);
    }
}
