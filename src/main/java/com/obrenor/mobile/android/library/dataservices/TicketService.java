/*
 * Static wrappers that turn ticket operations into checkout API requests, or hand them to
 * AuthService. Each returns the ApiRequest so the caller can cancel it, and the callback gets the
 * decoded answer.
 */
package com.obrenor.mobile.android.library.dataservices;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.List;

/** The member's tickets of an event at the app's web service, and the changes to them. */
public final class TicketService {
    private TicketService() {
    }

    public static ApiRequest getTickets(String eventTapId, ApiCallback<List<Ticket>> callback) {
        // Example: tap id "abc" gives GET /members/me/events/abc/tickets with no body; the
        // TypeToken lets the answer be decoded as a list of Ticket.
        return CheckoutApi.call("GET", "/members/me/events/" + eventTapId + "/tickets", null,
                new TypeToken<List<Ticket>>() { }.getType(), callback, false);
    }

    /** The tickets with what each allows now (transfer, resale). */
    public static ApiRequest getTicketEligibility(String eventTapId, ApiCallback<List<Ticket>> callback) {
        // The same request as getTickets, so the answer is the same ticket list.
        return getTickets(eventTapId, callback);
    }

    public static ApiRequest cancelPosting(String postingId, ApiCallback<JsonObject> callback) {
        return AuthService.cancelResalePosting(postingId, callback);
    }

    public static ApiRequest cancelTransfer(String orderId, String transferToken, ApiCallback<JsonObject> callback) {
        return AuthService.cancelTransferRequest(orderId, transferToken, callback);
    }

    /** The named tickets as they are now. */
    public static ApiRequest refreshTickets(List<String> ticketIds, ApiCallback<Object> callback) {
        JsonObject body = new JsonObject();
        // The ids go as a JSON array, e.g. ["t1","t2"] gives {"ticketIds":["t1","t2"]}.
        body.add("ticketIds", new com.google.gson.Gson().toJsonTree(ticketIds));
        // The answer is decoded as a list of Ticket, but the callback is typed Object, so a caller
        // that wants the tickets must cast.
        return CheckoutApi.call("POST", "/members/me/tickets/refresh", body, new TypeToken<List<Ticket>>() { }.getType(),
                callback, false);
    }
}
