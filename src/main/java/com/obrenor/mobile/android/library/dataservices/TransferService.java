package com.obrenor.mobile.android.library.dataservices;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Invite;
import com.obrenor.app.model.Recipient;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.ArrayList;
import java.util.List;

/** Ticket transfers at the app's web service. */
public final class TransferService {
    private TransferService() {
    }

    /** Invites the recipient to take the tickets; the answer carries the transfer's token. */
    public static ApiRequest transferTickets(Recipient recipient, List tickets, String note, Event event,
            ApiCallback<JsonObject> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("eventTapId", event.getTapId());
        body.addProperty("note", note);
        body.add("recipient", new Gson().toJsonTree(recipient));
        List<String> ids = new ArrayList<String>();
        for (Object ticket : tickets) {
            ids.add(((Ticket) ticket).getId());
        }
        body.add("ticketIds", new Gson().toJsonTree(ids));
        return CheckoutApi.call("POST", "/members/me/transfers", body, JsonObject.class, callback, false);
    }

    /** The transfer its token names, as its recipient gets it. */
    public static ApiRequest getInvite(String transferToken, ApiCallback<Invite> callback) {
        return CheckoutApi.call("GET", "/transfers/" + transferToken, null, Invite.class, callback, false);
    }

    /** Opens the cart the signed-in member accepts the transfer's tickets with. */
    public static ApiRequest openAcceptCart(String transferToken, ApiCallback<Cart> callback) {
        return CheckoutApi.call("POST", "/transfers/" + transferToken + "/cart", null, Cart.class, callback, false);
    }
}
