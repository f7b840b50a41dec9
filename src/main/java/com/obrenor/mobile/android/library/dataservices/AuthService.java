package com.obrenor.mobile.android.library.dataservices;

import android.location.Location;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrenor.app.model.LocationInfo;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.Price;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.resale.PostingSetup;
import com.obrenor.app.model.resale.ResalePosting;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.ArrayList;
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

    /** The member's order of the event, with its tickets as they are now. */
    public static ApiRequest fetchTickets(String eventTapId, ApiCallback<Order> callback) {
        return CheckoutApi.call("GET", "/members/me/events/" + eventTapId + "/order", null, Order.class, callback, false);
    }

    /** The member's orders, each with its event: {"event": ..., "order": ...}. */
    public static ApiRequest fetchOrders(ApiCallback<List<JsonObject>> callback) {
        return CheckoutApi.call("GET", "/members/me/orders", null, new TypeToken<List<JsonObject>>() { }.getType(), callback,
                false);
    }

    public static ApiRequest cancelTransferRequest(String orderId, String transferToken, ApiCallback<JsonObject> callback) {
        return CheckoutApi.call("DELETE", "/members/me/transfers/" + transferToken + "?order=" + orderId, null, JsonObject.class,
                callback, false);
    }

    public static ApiRequest cancelResalePosting(String postingId, ApiCallback<JsonObject> callback) {
        return CheckoutApi.call("DELETE", "/members/me/postings/" + postingId, null, JsonObject.class, callback, false);
    }

    public static ApiRequest fetchPosting(String postingId, ApiCallback<ResalePosting> callback) {
        return CheckoutApi.call("GET", "/members/me/postings/" + postingId, null, ResalePosting.class, callback, false);
    }

    /** Whether the member may post tickets for resale: {"resaleEnabled": true|false}. */
    public static ApiRequest fetchResaleEligibility(ApiCallback<JsonObject> callback) {
        return CheckoutApi.call("GET", "/members/me/resale-eligibility", null, JsonObject.class, callback, false);
    }

    private static JsonObject posting(String orderId, Price price, String eventTapId, List tickets) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", orderId);
        body.addProperty("eventTapId", eventTapId);
        if (price != null) {
            body.addProperty("price", price.getAmount());
        }
        List<String> ids = new ArrayList<String>();
        for (Object ticket : tickets) {
            ids.add(((Ticket) ticket).getId());
        }
        body.add("ticketIds", new com.google.gson.Gson().toJsonTree(ids));
        return body;
    }

    /** The price range, payout and clawback cards the member has for posting these tickets. */
    public static ApiRequest loadPostingSetup(String orderId, String eventTapId, List tickets, ApiCallback<PostingSetup> callback) {
        return CheckoutApi.call("POST", "/members/me/posting-setup", posting(orderId, null, eventTapId, tickets), PostingSetup.class,
                callback, false);
    }

    public static ApiRequest createPosting(String orderId, Price price, String eventTapId, List tickets, ApiCallback callback) {
        return CheckoutApi.call("POST", "/members/me/postings", posting(orderId, price, eventTapId, tickets), ResalePosting.class,
                callback, false);
    }

    public static ApiRequest updatePosting(Price price, String eventTapId, String postingId, List tickets, ApiCallback callback) {
        return CheckoutApi.call("PUT", "/members/me/postings/" + postingId, posting(null, price, eventTapId, tickets),
                ResalePosting.class, callback, false);
    }

    /** Artists whose name holds the query, "rows" of them from row "start" ("field" says what is searched: "name"). */
    public static ApiRequest searchArtists(String query, String field, String start, String rows,
            ApiCallback<List<com.obrenor.app.model.Artist>> callback) {
        return CheckoutApi.call("GET", "/artists?q=" + android.net.Uri.encode(query) + "&field=" + field + "&start=" + start
                + "&rows=" + rows, null, new TypeToken<List<com.obrenor.app.model.Artist>>() { }.getType(), callback, false);
    }

    /** The signed-in member's favourite artists (those the artist scrape added among them). */
    public static ApiRequest fetchFavoriteArtists(ApiCallback<com.obrenor.app.model.favorite.FavoriteArtistList> callback) {
        return CheckoutApi.call("GET", "/favorite-artists", null, com.obrenor.app.model.favorite.FavoriteArtistList.class,
                callback, false);
    }

    /** Artists like the favourites (of the same kind of music) that are not favourites themselves. */
    public static ApiRequest fetchSimilarArtists(ApiCallback<com.obrenor.app.model.favorite.FavoriteArtistList> callback) {
        return CheckoutApi.call("GET", "/favorite-artists/similar", null,
                com.obrenor.app.model.favorite.FavoriteArtistList.class, callback, false);
    }

    /** Adds the artist to the favourites; the answer is the favourites as they are now. */
    public static ApiRequest addFavoriteArtist(com.obrenor.app.model.Artist artist,
            ApiCallback<com.obrenor.app.model.favorite.FavoriteArtistList> callback) {
        return CheckoutApi.call("POST", "/favorite-artists", artist, com.obrenor.app.model.favorite.FavoriteArtistList.class,
                callback, false);
    }

    public static ApiRequest removeFavoriteArtist(com.obrenor.app.model.Artist artist,
            ApiCallback<com.obrenor.app.model.favorite.FavoriteArtistList> callback) {
        return CheckoutApi.call("DELETE", "/favorite-artists/" + android.net.Uri.encode(artist.getTapId()), null,
                com.obrenor.app.model.favorite.FavoriteArtistList.class, callback, false);
    }

    /** The kinds of push messages, each with whether the service sends it to this device. */
    public static ApiRequest fetchPreferences(ApiCallback<List<com.obrenor.app.model.NotificationPreference>> callback) {
        return CheckoutApi.call("GET", "/notification-preferences", null,
                new TypeToken<List<com.obrenor.app.model.NotificationPreference>>() { }.getType(), callback, false);
    }

    private static ApiRequest setNotification(com.obrenor.app.model.NotificationType type, boolean enabled,
            ApiCallback<com.obrenor.app.model.NotificationPreference> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("active", enabled);
        return CheckoutApi.call("PUT", "/notification-preferences/" + type.name(), body,
                com.obrenor.app.model.NotificationPreference.class, callback, false);
    }

    public static ApiRequest setTourNotification(boolean enabled, ApiCallback<com.obrenor.app.model.NotificationPreference> callback) {
        return setNotification(com.obrenor.app.model.NotificationType.NOTIFICATION_TOUR, enabled, callback);
    }

    public static ApiRequest setTourUpdateNotification(boolean enabled,
            ApiCallback<com.obrenor.app.model.NotificationPreference> callback) {
        return setNotification(com.obrenor.app.model.NotificationType.NOTIFICATION_TOUR_UPDATE, enabled, callback);
    }

    public static ApiRequest setLiveRecordingNotification(boolean enabled,
            ApiCallback<com.obrenor.app.model.NotificationPreference> callback) {
        return setNotification(com.obrenor.app.model.NotificationType.NOTIFICATION_LIVE_RECORDING, enabled, callback);
    }

    public static ApiRequest setLastMinuteNotification(boolean enabled,
            ApiCallback<com.obrenor.app.model.NotificationPreference> callback) {
        return setNotification(com.obrenor.app.model.NotificationType.NOTIFICATION_LAST_MINUTE, enabled, callback);
    }

    /** Events whose title, artist or venue holds the words, around the place, nearest first. */
    public static ApiRequest requestEvents(com.obrenor.app.model.BaseEvent search, Location location,
            ApiCallback<List<com.obrenor.app.model.Event>> callback) {
        String path = "/events/search?q=" + android.net.Uri.encode(search.getQuery()) + "&radius=" + search.getRadius()
                + "&start=" + search.getStart() + "&rows=" + search.getRows() + "&sort=" + search.getSortBy()
                + (location == null ? "" : "&" + coordinates(location));
        return CheckoutApi.call("GET", path, null, new TypeToken<List<com.obrenor.app.model.Event>>() { }.getType(), callback,
                false);
    }

    /** The kinds of event, each main one followed by those under it. */
    public static ApiRequest requestCategories(ApiCallback<com.obrenor.app.model.category.CategoryMap> callback) {
        return CheckoutApi.call("GET", "/categories", null, com.obrenor.app.model.category.CategoryMap.class, callback, false);
    }

    /** The artists who play at the event. */
    public static ApiRequest fetchArtist(String eventTapId, ApiCallback<List<com.obrenor.app.model.Artist>> callback) {
        return CheckoutApi.call("GET", "/events/" + android.net.Uri.encode(eventTapId) + "/artists", null,
                new TypeToken<List<com.obrenor.app.model.Artist>>() { }.getType(), callback, false);
    }

    /**
     * The artists with set lists whose name starts with the letter; with no letter, those whose name
     * starts with none of the index's letters.
     */
    public static ApiRequest fetchSetLists(String letter, String[] index, ApiCallback<List<com.obrenor.app.model.Artist>> callback) {
        String query = letter != null ? "letter=" + android.net.Uri.encode(letter)
                : "other=" + android.net.Uri.encode(android.text.TextUtils.join(",", index));
        return CheckoutApi.call("GET", "/setlists/artists?" + query, null,
                new TypeToken<List<com.obrenor.app.model.Artist>>() { }.getType(), callback, false);
    }

    /** The artist's set lists, newest first (the artist is named by its set-list id, else its tap id). */
    public static ApiRequest fetchArtistSetLists(com.obrenor.app.model.Artist artist,
            ApiCallback<List<com.obrenor.app.model.SetList>> callback) {
        String query = artist.getMusicBrainzId() != null ? "mbid=" + android.net.Uri.encode(artist.getMusicBrainzId())
                : "tapId=" + android.net.Uri.encode(artist.getTapId());
        return CheckoutApi.call("GET", "/setlists?" + query, null,
                new TypeToken<List<com.obrenor.app.model.SetList>>() { }.getType(), callback, false);
    }

    /** The songs of a set list, in the order they were played. */
    public static ApiRequest fetchSetListDetail(String setListId, ApiCallback<List<com.obrenor.app.model.Song>> callback) {
        return CheckoutApi.call("GET", "/setlists/" + android.net.Uri.encode(setListId), null,
                new TypeToken<List<com.obrenor.app.model.Song>>() { }.getType(), callback, false);
    }
}
