package com.obrenor.mobile.android.library.dataservices;

import android.location.Location;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrenor.app.model.LocationInfo;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.List;

/**
 * The app's web service: one call per request, answered on the main thread to the callback. The
 * requests go to the same service as the checkout's ({@link CheckoutApi}), with the signed-in
 * member's session.
 */
public final class AuthService {
    private AuthService() {
    }

    private static String coordinates(Location location) {
        return "lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
    }

    /** The service's time and the region this build serves ("region" is its code, for example "US"). */
    public static ApiRequest loadStartup(String region, ApiCallback<JsonObject> callback) {
        return CheckoutApi.call("GET", "/startup?region=" + region, null, JsonObject.class, callback, false);
    }

    /** The markets nearest the location, nearest first. */
    public static ApiRequest requestMarkets(Location location, ApiCallback<List<LocationInfo>> callback) {
        return CheckoutApi.call("GET", "/markets" + (location == null ? "" : "?" + coordinates(location)), null,
                new TypeToken<List<LocationInfo>>() { }.getType(), callback, false);
    }

    /** The market the location belongs to, within the region; the service refuses a place with none. */
    public static ApiRequest lookUpMarketId(Location location, ApiCallback<LocationInfo> callback, String region) {
        return CheckoutApi.call("GET", "/markets/lookup?" + coordinates(location) + "&region=" + region, null,
                LocationInfo.class, callback, false);
    }

    /** Keeps a location among the recent ones. */
    public static ApiRequest saveLocation(LocationInfo location, ApiCallback<LocationInfo> callback) {
        return CheckoutApi.call("POST", "/locations", location, LocationInfo.class, callback, false);
    }

    public static ApiRequest loadRecentLocations(ApiCallback<List<LocationInfo>> callback) {
        return CheckoutApi.call("GET", "/locations", null, new TypeToken<List<LocationInfo>>() { }.getType(), callback, false);
    }
}
