package com.obrenor.mobile.android.library.checkout.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.app.ApiException;
import com.obrenor.app.model.CardType;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Reservation;
import com.obrenor.app.model.resale.AchAccountDetails;
import com.obrenor.app.model.resale.ResaleCart;
import com.obrenor.app.model.resale.ResaleOffer;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.app.model.Country;
import com.obrenor.app.model.Region;
import com.obrenor.app.model.User;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.PaymentMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Requests to the checkout web service (JSON over HTTP, at the base url of
 * {@link AppConfig#getServiceUrl}). Each runs on the request executor and answers its callback on
 * the main thread. The signed-in member's token goes along in the X-Session header.
 */
public final class CheckoutApi {
    static final Gson GSON = new Gson();
    private static Executor executor = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CheckoutApi() {
    }

    /** Where requests run; a host that wants them in line (a test, a launcher) sets a direct executor. */
    public static void setExecutor(Executor requestExecutor) {
        executor = requestExecutor;
    }

    /** Who wants a new card saved, and which card. */
    public interface CardCallback extends ApiCallback<PaymentMethod> {
        PaymentMethod getPaymentMethod();
    }

    public static ApiRequest signIn(String email, String password, ApiCallback<User> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        return call("POST", "/members/signin", body, User.class, callback, true);
    }

    public static ApiRequest signUp(String firstName, String email, String password, int countryId, String postcode,
            ApiCallback<User> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("firstName", firstName);
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.addProperty("countryId", countryId);
        body.addProperty("postcode", postcode);
        return call("POST", "/members", body, User.class, callback, true);
    }

    public static ApiRequest getCountries(ApiCallback<List<Country>> callback) {
        return call("GET", "/countries", null, new TypeToken<List<Country>>() { }.getType(), callback, false);
    }

    public static ApiRequest loadRegions(Country country, ApiCallback<List<Region>> callback) {
        return call("GET", "/countries/" + country.getId() + "/regions", null, new TypeToken<List<Region>>() { }.getType(),
                callback, false);
    }

    public static ApiRequest loadCardTypes(ApiCallback<List<CardType>> callback) {
        return call("GET", "/cardtypes", null, new TypeToken<List<CardType>>() { }.getType(), callback, false);
    }

    /** The venue with its address; the second argument (a language) is not used by the service. */
    public static ApiRequest requestVenue(String venueId, String language, ApiCallback<Venue> callback) {
        return call("GET", "/venues/" + venueId, null, Venue.class, callback, false);
    }

    /** Stores a new card of the signed-in member; the answer is the card with its id. */
    public static ApiRequest addCard(CardCallback callback) {
        return call("POST", "/members/me/payment-methods", GSON.toJsonTree(callback.getPaymentMethod()), PaymentMethod.class,
                callback, false);
    }

    public static ApiRequest getEvent(String tapId, ApiCallback<Event> callback) {
        return call("GET", "/events/" + tapId, null, Event.class, callback, false);
    }

    /** Resale offers of the event with at least this many tickets. */
    public static ApiRequest getResaleOffers(String eventTapId, int quantity, ApiCallback<List<ResaleOffer>> callback) {
        return call("GET", "/events/" + eventTapId + "/resale?quantity=" + quantity, null,
                new TypeToken<List<ResaleOffer>>() { }.getType(), callback, false);
    }

    /** Who wants a new resale card stored, and which card. */
    public interface InstrumentCallback extends ApiCallback<ResalePaymentInstrument> {
        ResalePaymentInstrument getInstrument();
    }

    public static ApiRequest getPaymentInstruments(ApiCallback<List<ResalePaymentInstrument>> callback) {
        return call("GET", "/members/me/instruments", null, new TypeToken<List<ResalePaymentInstrument>>() { }.getType(),
                callback, false);
    }

    /** One stored resale card, as the service has it now. */
    public static ApiRequest getPaymentInstruments(String instrumentId, ApiCallback<ResalePaymentInstrument> callback) {
        return call("GET", "/members/me/instruments/" + instrumentId, null, ResalePaymentInstrument.class, callback, false);
    }

    public static ApiRequest addPaymentInstrument(InstrumentCallback callback) {
        return call("POST", "/members/me/instruments", GSON.toJsonTree(callback.getInstrument()), ResalePaymentInstrument.class,
                callback, false);
    }

    /** Saves a stored resale card; a new card number goes along when one was typed. */
    public static ApiRequest saveInstrument(ResalePaymentInstrument instrument, String cardNumber,
            ApiCallback<ResalePaymentInstrument> callback) {
        JsonObject body = GSON.toJsonTree(instrument).getAsJsonObject();
        body.addProperty("number", cardNumber);
        return call("PUT", "/members/me/instruments/" + instrument.getId(), body, ResalePaymentInstrument.class, callback, false);
    }

    /** The seller's stored resale cards as payment methods, the clawback card marked. */
    public static ApiRequest getWallet(ApiCallback<List<PaymentMethod>> callback) {
        return call("GET", "/members/me/wallet", null, new TypeToken<List<PaymentMethod>>() { }.getType(), callback, false);
    }

    /** Makes this stored card the one the seller's resale charges go to. */
    public static ApiRequest setClawbackCard(String instrumentId, ApiCallback<PaymentMethod> callback) {
        return call("PUT", "/members/me/wallet/" + instrumentId + "/clawback", null, PaymentMethod.class, callback, false);
    }

    /** Who wants a bank account stored for resale payouts, and which. */
    public interface AchCallback extends ApiCallback<JsonObject> {
        AchAccountDetails getDetails();

        String getRoutingNumber();

        String getAccountNumber();
    }

    /** Stores the member's payout bank account; the answer carries its id. */
    public static ApiRequest addAchAccount(AchCallback callback) {
        JsonObject body = GSON.toJsonTree(callback.getDetails()).getAsJsonObject();
        body.addProperty("routingNumber", callback.getRoutingNumber());
        body.addProperty("accountNumber", callback.getAccountNumber());
        return call("POST", "/members/me/ach-accounts", body, JsonObject.class, callback, false);
    }

    /** Asks the service to hold the tickets of a resale offer. */
    public static ApiRequest createResaleCart(String offerId, int quantity, ApiCallback<ResaleCart> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("offerId", offerId);
        body.addProperty("quantity", quantity);
        return call("POST", "/resale/carts", body, ResaleCart.class, callback, false);
    }

    public static ApiRequest resaleCart(String method, String cartId, String part, JsonObject body,
            ApiCallback<JsonObject> callback) {
        return call(method, "/resale/carts/" + cartId + (part == null ? "" : "/" + part), body, JsonObject.class, callback, false);
    }

    /** Asks the service to hold the tickets of the request for the signed-in member. */
    public static ApiRequest createCart(Reservation request, ApiCallback<Cart> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("eventId", request.getEventId());
        body.add("quantities", GSON.toJsonTree(request.getQuantities()));
        return call("POST", "/carts", body, Cart.class, callback, false);
    }

    public static ApiRequest sendCaptcha(Cart captcha, ApiCallback<Cart> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("solution", captcha.getSolution());
        return call("POST", "/carts/" + captcha.getId() + "/captcha", body, Cart.class, callback, false);
    }

    public static ApiRequest getCart(String cartId, ApiCallback<Cart> callback) {
        return call("GET", "/carts/" + cartId, null, Cart.class, callback, false);
    }

    /** Changes one part of the cart ("delivery", "upsells", "insurance"); the answer is the cart. */
    public static ApiRequest updateCart(String cartId, String part, JsonObject body, ApiCallback<Cart> callback) {
        return call("PUT", "/carts/" + cartId + "/" + part, body, Cart.class, callback, false);
    }

    public static ApiRequest getDeliveryOptions(String cartId, ApiCallback<List<DeliveryOption>> callback) {
        return call("GET", "/carts/" + cartId + "/delivery-options", null, new TypeToken<List<DeliveryOption>>() { }.getType(),
                callback, false);
    }

    public static ApiRequest getPaymentMethods(ApiCallback<List<PaymentMethod>> callback) {
        return call("GET", "/members/me/payment-methods", null, new TypeToken<List<PaymentMethod>>() { }.getType(), callback,
                false);
    }

    public static ApiRequest updatePaymentMethod(PaymentMethod method, ApiCallback<PaymentMethod> callback) {
        return call("PUT", "/members/me/payment-methods/" + method.getId(), GSON.toJsonTree(method), PaymentMethod.class,
                callback, false);
    }

    /** Buys the cart; the answer says "COMPLETED" with the result, or "INSURANCE_REQUIRED" with the cart. */
    public static ApiRequest purchase(String cartId, JsonObject body, ApiCallback<JsonObject> callback) {
        return call("POST", "/carts/" + cartId + "/purchase", body, JsonObject.class, callback, false);
    }

    /** Gives the cart's tickets back; nobody waits for the answer. */
    public static void releaseCart(String cartId) {
        call("DELETE", "/carts/" + cartId, null, JsonObject.class, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
            }

            @Override
            public void onFailure(Throwable error) {
            }
        }, false);
    }

    public static <T> T read(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Runs one request. With signIn set, a successful answer {@code {"user":..., "token":...}}
     * signs the member in before the callback hears of it.
     */
    public static <T> ApiRequest call(final String method, final String path, final Object body, final Type type,
            final ApiCallback<T> callback, final boolean signIn) {
        final ApiRequest request = new ApiRequest();
        final String url = AppConfig.getInstance(Analytics.getContext()).getServiceUrl() + path;
        final String token = SessionManager.getInstance(Analytics.getContext()).getToken();
        execute(request, new Callable<T>() {
            @Override
            public T call() throws Exception {
                String answer = send(method, url, token, body == null ? null : GSON.toJson(body));
                if (signIn) {
                    JsonObject session = GSON.fromJson(answer, JsonObject.class);
                    User user = GSON.fromJson(session.get("user"), User.class);
                    // The member's own password stays with the session on the device (the app's service signs in with it).
                    user.setPassword(((JsonObject) body).get("password").getAsString());
                    SessionManager.getInstance(Analytics.getContext()).signIn(user, session.get("token").getAsString());
                    @SuppressWarnings("unchecked")
                    T result = (T) user;
                    return result;
                }
                return GSON.fromJson(answer, type);
            }
        }, callback);
        return request;
    }

    static <T> void execute(final ApiRequest request, final Callable<T> work, final ApiCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                try {
                    result = work.call();
                } catch (Throwable e) {
                    error = e;
                }
                final T answer = result;
                final Throwable failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.isCancelled()) {
                            return;
                        }
                        if (failure == null) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    /** One HTTP exchange; an error status becomes the ApiException the service described. */
    static String send(String method, String url, String token, String json) throws IOException, ApiException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null) {
                connection.setRequestProperty("X-Session", token);
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String answer = read(in);
            if (status >= 400) {
                JsonObject error = answer.isEmpty() ? new JsonObject() : GSON.fromJson(answer, JsonObject.class);
                throw new ApiException(error.has("errorCode") ? error.get("errorCode").getAsString() : String.valueOf(status),
                        error.has("message") ? error.get("message").getAsString() : "HTTP " + status);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
