// Stand-in for the checkout web service the Tm checkout screens talk to (members, events, carts,
// delivery and payment options, purchases): a small HTTP server on 127.0.0.1 that keeps its data in
// memory and answers from it.
package com.obrenor.mobile.android.library.checkout.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class CheckoutServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, JsonObject> members = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> sessions = new LinkedHashMap<String, String>();
    private final Map<String, JsonObject> events = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> venues = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> carts = new LinkedHashMap<String, JsonObject>();
    private final JsonArray countries = new JsonArray();
    private final Map<String, JsonArray> regions = new LinkedHashMap<String, JsonArray>();
    private final JsonArray cardTypes = new JsonArray();
    private final JsonArray deliveryOptions = new JsonArray();
    private int nextId = 1;

    /** Thrown by a handler to answer with an error status and the service's error body. */
    static final class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private CheckoutServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/previews/", this::preview);
        server.createContext("/microblog/", this::signInService);
        server.createContext("/checkin/", this::signInService);
        seed();
    }

    /** Starts a server with the sample member, events and options, on a free port of 127.0.0.1. */
    public static CheckoutServer start() throws IOException {
        CheckoutServer stand = new CheckoutServer();
        stand.server.start();
        return stand;
    }

    /**
     * For a host run (the launcher): starts a server, points the checkout's service url at it and
     * lets requests run in line, so that their answers are there when the main looper runs.
     */
    public static CheckoutServer setUp(Context context) throws IOException {
        CheckoutServer stand = start();
        AppConfig.getInstance(context).setServiceUrl(stand.url());
        com.obrenor.mobile.android.library.socialnetwork.SocialNetworkManager.setServiceUrl(stand.url());
        fi.foyt.foursquare.api.FoursquareApi.setEndpoint(stand.url() + "/checkin/v2");
        CheckoutApi.setExecutor(Runnable::run);
        return stand;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private void seed() {
        addMember("fan@example.com", "secret1", "Alex");
        JsonObject hall = obj("id", "V1", "venueName", "Grand Hall", "formattedAddress", "1 Main Street, Springfield",
                "seatingChartURL", "https://charts.example.com/grand-hall.png");
        venues.put("V1", hall);
        addEvent("EV100", "Spring Concert", hall, false, 40, ticket("T1", "Adult", 45.0, 8), ticket("T2", "Child", 25.0, 8));
        JsonArray resale = events.get("EV100").getAsJsonArray("resale");
        resale.add(obj("id", "R1", "quantity", 4, "attributes", obj("section", "201", "row", "C", "seatStart", "5", "seatEnd", "8",
                "price", 70.0, "currency", "USD")));
        resale.add(obj("id", "R2", "quantity", 2, "attributes", obj("section", "305", "row", "K", "seatStart", "11", "seatEnd", "12",
                "price", 38.5, "currency", "USD")));
        addEvent("EV200", "Summer Festival", hall, true, 40, ticket("T1", "Adult", 60.0, 8));
        addEvent("EV300", "Sold Out Night", hall, false, 0, ticket("T1", "Adult", 80.0, 8));
        countries.add(obj("id", "840", "countryName", "United States", "abbrev", "US"));
        countries.add(obj("id", "124", "countryName", "Canada", "abbrev", "CA"));
        JsonArray us = new JsonArray();
        us.add(obj("abbrev", "CA", "name", "California"));
        us.add(obj("abbrev", "NY", "name", "New York"));
        regions.put("840", us);
        JsonArray ca = new JsonArray();
        ca.add(obj("abbrev", "ON", "name", "Ontario"));
        regions.put("124", ca);
        cardTypes.add(obj("code", "VISA", "cardType", "Visa"));
        cardTypes.add(obj("code", "MC", "cardType", "MasterCard"));
        deliveryOptions.add(obj("id", "D1", "title", "Mobile ticket", "description", "Tickets on your phone",
                "serviceLevel", "MOBILE", "serviceLevels", new JsonObject[] {obj("serviceLevelType", "MOBILE")},
                "totals", obj("currencyCode", "USD", "grandTotal", 0.0)));
        deliveryOptions.add(obj("id", "D2", "title", "Mail", "description", "Tickets by post", "serviceLevel", "MAIL",
                "totals", obj("currencyCode", "USD", "grandTotal", 5.0)));
    }

    private static JsonObject ticket(String id, String title, double price, int max) {
        return obj("id", id, "title", title, "price", price, "maxQuantity", max);
    }

    private void addMember(String email, String password, String firstName) {
        JsonObject member = obj("password", password, "user",
                obj("tapId", "M" + (members.size() + 1), "email", email, "firstName", firstName));
        member.add("paymentMethods", new JsonArray());
        members.put(email, member);
    }

    private void addEvent(String tapId, String title, JsonObject venue, boolean captcha, int seatsLeft, JsonObject... tickets) {
        JsonArray list = new JsonArray();
        for (JsonObject t : tickets) {
            list.add(t);
        }
        JsonObject event = obj("tapId", tapId, "title", title, "venue", venue, "eventDate", 1830000000000L,
                "ticketLimitNote", "Up to 8 tickets per order.", "supportsMDBarcodes", true, "tickets", list);
        event.add("artists", GSON.toJsonTree(new JsonObject[] {obj("tapId", "A" + tapId, "artistName", title + " Band")}));
        event.add("resale", new JsonArray());
        event.addProperty("captcha", captcha);
        event.addProperty("seatsLeft", seatsLeft);
        events.put(tapId, event);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String body = read(exchange.getRequestBody());
            JsonObject in = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().split("/"),
                        exchange.getRequestHeaders().getFirst("X-Session"), in, exchange.getRequestURI().getQuery());
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = obj("errorCode", refusal.code, "message", refusal.getMessage());
        } catch (RuntimeException bad) {
            status = 400;
            answer = obj("errorCode", "BAD_REQUEST", "message", "The request could not be read: " + bad);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** Path "/a/b" arrives as ["", "a", "b"]. */
    private JsonElement route(String method, String[] p, String token, JsonObject in, String query) {
        JsonElement nativeAnswer = nativeRoute(method, p, token, in, query);
        if (nativeAnswer != null) {
            return nativeAnswer;
        }
        JsonElement settingsAnswer = settingsRoute(method, p, token, in, query);
        if (settingsAnswer != null) {
            return settingsAnswer;
        }
        if (p.length >= 4 && "members".equals(p[1]) && "me".equals(p[2])) {
            if ("payment-methods".equals(p[3])) {
                return paymentMethods(method, member(token), p.length > 4 ? p[4] : null, in);
            }
            if ("wallet".equals(p[3])) {
                return wallet(method, member(token), p);
            }
            return instruments(method, member(token), p.length > 4 ? p[4] : null, in);
        }
        if (p.length >= 3 && "resale".equals(p[1]) && "carts".equals(p[2])) {
            return resaleCart(method, member(token), p, in);
        }
        String what = method + " " + (p.length > 1 ? p[1] : "");
        switch (what) {
        case "POST members":
            if (p.length == 3 && "signin".equals(p[2])) {
                return signIn(in);
            }
            return signUp(in);
        case "GET members":
        case "POST members/me":
            break;
        case "GET countries":
            if (p.length == 4) {
                return regions.containsKey(p[2]) ? regions.get(p[2]) : new JsonArray();
            }
            return countries;
        case "GET cardtypes":
            return cardTypes;
        case "GET venues":
            return found(venues.get(p[2]), "venue");
        case "GET events":
            if (p.length == 4 && "resale".equals(p[3])) {
                return resaleOffers(found(events.get(p[2]), "event"), query);
            }
            return publicEvent(found(events.get(p[2]), "event"));
        case "POST carts":
            if (p.length == 4 && "purchase".equals(p[3])) {
                return purchase(member(token), cart(p[2], token), in);
            }
            return p.length == 2 ? createCart(member(token), in) : captcha(cart(p[2], token), in);
        case "GET carts":
            return p.length == 4 ? deliveryOptions : poll(cart(p[2], token));
        case "PUT carts":
            return updateCart(cart(p[2], token), p[3], in);
        case "DELETE carts":
            carts.remove(p[2]);
            return new JsonObject();
        default:
            break;
        }
        throw new Refusal(404, "NOT_FOUND", "No such resource.");
    }

    /** The event's resale offers of at least the quantity asked ("quantity=N"). */
    private static JsonArray resaleOffers(JsonObject event, String query) {
        int quantity = query != null && query.startsWith("quantity=") ? Integer.parseInt(query.substring(9)) : 1;
        JsonArray offers = new JsonArray();
        for (JsonElement offer : event.getAsJsonArray("resale")) {
            if (offer.getAsJsonObject().get("quantity").getAsInt() >= quantity) {
                offers.add(offer);
            }
        }
        return offers;
    }

    private static JsonObject found(JsonObject o, String what) {
        if (o == null) {
            throw new Refusal(404, "NOT_FOUND", "No such " + what + ".");
        }
        return o;
    }

    private static JsonObject publicEvent(JsonObject event) {
        JsonObject copy = event.deepCopy();
        copy.remove("captcha");
        copy.remove("seatsLeft");
        copy.remove("resale");
        return copy;
    }

    private JsonObject session(JsonObject member) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, member.getAsJsonObject("user").get("email").getAsString());
        return obj("user", member.get("user"), "token", token);
    }

    private JsonObject signIn(JsonObject in) {
        String email = in.has("email") ? in.get("email").getAsString().trim().toLowerCase() : "";
        JsonObject member = members.get(email);
        if (member == null || !member.get("password").getAsString().equals(in.get("password").getAsString())) {
            throw new Refusal(401, "INVALID_CREDENTIALS", "The email or password is not right.");
        }
        return session(member);
    }

    private JsonObject signUp(JsonObject in) {
        String email = in.get("email").getAsString().trim().toLowerCase();
        if (members.containsKey(email)) {
            throw new Refusal(409, "MEMBER_EXISTS", "A member with this email exists already.");
        }
        if (in.get("password").getAsString().length() < 6) {
            throw new Refusal(400, "WEAK_PASSWORD", "The password needs at least 6 characters.");
        }
        addMember(email, in.get("password").getAsString(), in.get("firstName").getAsString());
        return session(members.get(email));
    }

    private JsonObject member(String token) {
        String email = token == null ? null : sessions.get(token);
        if (email == null) {
            throw new Refusal(401, "NOT_SIGNED_IN", "Please sign in.");
        }
        return members.get(email);
    }

    private JsonObject cart(String id, String token) {
        JsonObject cart = found(carts.get(id), "cart");
        if (!cart.get("owner").getAsString().equals(member(token).getAsJsonObject("user").get("email").getAsString())) {
            throw new Refusal(403, "NOT_YOURS", "This cart belongs to another member.");
        }
        return cart;
    }

    private JsonObject createCart(JsonObject member, JsonObject in) {
        JsonObject event = found(events.get(in.get("eventId").getAsString()), "event");
        JsonObject quantities = in.getAsJsonObject("quantities");
        int asked = 0;
        for (Map.Entry<String, JsonElement> e : quantities.entrySet()) {
            asked += e.getValue().getAsInt();
        }
        if (asked < 1 || asked > 8) {
            throw new Refusal(400, "BAD_QUANTITY", "Choose between 1 and 8 tickets.");
        }
        String id = "C" + (nextId++);
        JsonObject cart = obj("id", id, "eventId", event.get("tapId").getAsString(), "holdTime", 600,
                "owner", member.getAsJsonObject("user").get("email").getAsString(), "quantities", quantities);
        boolean captcha = event.get("captcha").getAsBoolean();
        cart.addProperty("status", captcha ? "CAPTCHA" : "RESERVING");
        if (captcha) {
            cart.addProperty("url", "https://captcha.example.com/" + id + ".png");
            cart.addProperty("word", "river" + id.substring(1));
        }
        carts.put(id, cart);
        return view(cart);
    }

    private JsonObject captcha(JsonObject cart, JsonObject in) {
        String solution = in.has("solution") && !in.get("solution").isJsonNull() ? in.get("solution").getAsString() : "";
        if (!"CAPTCHA".equals(cart.get("status").getAsString()) || !solution.trim().equalsIgnoreCase(cart.get("word").getAsString())) {
            throw new Refusal(400, "10031", "The words did not match. Please try again.");
        }
        cart.addProperty("status", "RESERVING");
        return view(cart);
    }

    /** A cart being reserved gets its seats at the next look, or is found to have none. */
    private JsonObject poll(JsonObject cart) {
        if ("RESERVING".equals(cart.get("status").getAsString())) {
            JsonObject event = events.get(cart.get("eventId").getAsString());
            int asked = asked(cart);
            int left = event.get("seatsLeft").getAsInt();
            if (asked > left) {
                cart.addProperty("status", "NO_TICKETS");
            } else {
                event.addProperty("seatsLeft", left - asked);
                cart.addProperty("firstSeat", 41 - left);
                cart.addProperty("status", "RESERVED");
                cart.add("upsellQuantities", new JsonObject());
                cart.addProperty("deliveryOptionId", "D1");
            }
        }
        return view(cart);
    }

    /** How many tickets the cart asks for. */
    private static int asked(JsonObject cart) {
        int asked = 0;
        for (Map.Entry<String, JsonElement> e : cart.getAsJsonObject("quantities").entrySet()) {
            asked += e.getValue().getAsInt();
        }
        return asked;
    }

    private JsonObject updateCart(JsonObject cart, String part, JsonObject in) {
        if (!"RESERVED".equals(cart.get("status").getAsString())) {
            throw new Refusal(409, "NOT_RESERVED", "The cart holds no tickets.");
        }
        switch (part) {
        case "delivery":
            String optionId = in.get("deliveryOptionId").getAsString();
            boolean known = false;
            for (JsonElement option : deliveryOptions) {
                known |= option.getAsJsonObject().get("id").getAsString().equals(optionId);
            }
            if (!known) {
                throw new Refusal(400, "BAD_DELIVERY", "This delivery option is not offered.");
            }
            cart.addProperty("deliveryOptionId", optionId);
            break;
        case "upsells":
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (!"P1".equals(e.getKey()) || e.getValue().getAsInt() < 0 || e.getValue().getAsInt() > 4) {
                    throw new Refusal(400, "BAD_UPSELL", "This parking choice is not offered.");
                }
                cart.getAsJsonObject("upsellQuantities").add(e.getKey(), e.getValue());
            }
            break;
        case "insurance":
            boolean decline = in.has("decline") && in.get("decline").getAsBoolean();
            if (!decline && !(in.has("choiceId") && "I1".equals(in.get("choiceId").getAsString()))) {
                throw new Refusal(400, "BAD_INSURANCE", "This insurance choice is not offered.");
            }
            cart.addProperty("insurance", decline ? "DECLINED" : "I1");
            break;
        default:
            throw new Refusal(404, "NOT_FOUND", "No such part of a cart.");
        }
        return view(cart);
    }

    private JsonElement paymentMethods(String method, JsonObject member, String id, JsonObject in) {
        JsonArray stored = member.getAsJsonArray("paymentMethods");
        if ("GET".equals(method)) {
            JsonArray shown = new JsonArray();
            for (JsonElement e : stored) {
                shown.add(shown(e.getAsJsonObject()));
            }
            return shown;
        }
        JsonObject card = in.getAsJsonObject("paymentCard");
        if (card == null || !card.has("issuer")) {
            throw new Refusal(400, "BAD_CARD", "The card is not complete.");
        }
        if ("POST".equals(method)) {
            String number = card.has("number") ? card.get("number").getAsString().replace(" ", "") : "";
            if (!number.matches("\\d{12,19}")) {
                throw new Refusal(400, "BAD_CARD_NUMBER", "The card number is not valid.");
            }
            in.addProperty("id", "PM" + (nextId++));
            stored.add(in);
            return shown(in);
        }
        for (int i = 0; i < stored.size(); i++) {
            JsonObject old = stored.get(i).getAsJsonObject();
            if (old.get("id").getAsString().equals(id)) {
                in.getAsJsonObject("paymentCard").add("number", old.getAsJsonObject("paymentCard").get("number"));
                in.addProperty("id", id);
                stored.set(i, in);
                return shown(in);
            }
        }
        throw new Refusal(404, "NOT_FOUND", "No such payment method.");
    }

    /** The cards a member keeps with the resale service. */
    private JsonElement instruments(String method, JsonObject member, String id, JsonObject in) {
        if (!member.has("instruments")) {
            member.add("instruments", new JsonArray());
        }
        JsonArray stored = member.getAsJsonArray("instruments");
        if ("GET".equals(method) && id == null) {
            return stored;
        }
        for (int i = 0; i < stored.size(); i++) {
            JsonObject card = stored.get(i).getAsJsonObject();
            if (card.get("id").getAsString().equals(id)) {
                if ("PUT".equals(method)) {
                    String number = in.has("number") && !in.get("number").isJsonNull() ? in.remove("number").getAsString() : "";
                    if (number.matches("\\d{12,19}")) {
                        in.addProperty("lastFour", number.substring(number.length() - 4));
                    }
                    in.addProperty("id", id);
                    in.add("cinValidated", card.get("cinValidated"));
                    stored.set(i, in);
                    return in;
                }
                return card;
            }
        }
        if ("POST".equals(method) && id == null) {
            if (!in.has("type") || !in.has("lastFour")) {
                throw new Refusal(400, "BAD_CARD", "The card is not complete.");
            }
            in.addProperty("id", "RI" + (nextId++));
            stored.add(in);
            return in;
        }
        throw new Refusal(404, "NOT_FOUND", "No such card.");
    }

    /** Resale carts: a part of one seller's offer held for the buyer, then bought. */
    private JsonElement resaleCart(String method, JsonObject member, String[] p, JsonObject in) {
        if ("POST".equals(method) && p.length == 3) {
            JsonObject offer = null;
            for (JsonObject event : events.values()) {
                for (JsonElement o : event.getAsJsonArray("resale")) {
                    if (o.getAsJsonObject().get("id").getAsString().equals(in.get("offerId").getAsString())) {
                        offer = o.getAsJsonObject();
                        offer.addProperty("eventTapId", event.get("tapId").getAsString());
                    }
                }
            }
            int quantity = in.get("quantity").getAsInt();
            if (offer == null || quantity < 1 || quantity > offer.get("quantity").getAsInt()) {
                throw new Refusal(409, "OFFER_GONE", "These resale tickets are no longer offered.");
            }
            double price = offer.getAsJsonObject("attributes").get("price").getAsDouble();
            double fee = Math.round(price * 15) / 100.0;
            JsonArray offers = new JsonArray();
            offers.add(offer);
            JsonArray fees = new JsonArray();
            fees.add(obj("type", "FEE", "description", "Service fee", "amount", fee * quantity, "currency", "USD"));
            String id = "RC" + (nextId++);
            JsonObject cart = obj("id", id, "quantity", quantity, "ticketListing", obj("quantity", quantity, "offers", offers),
                    "fullListing", obj("quantity", offer.get("quantity"), "offers", offers), "fees", fees,
                    "ticketTotal", price * quantity, "grandTotal", (price + fee) * quantity);
            cart.addProperty("owner", member.getAsJsonObject("user").get("email").getAsString());
            cart.addProperty("eventTapId", offer.get("eventTapId").getAsString());
            carts.put(id, cart);
            return cart;
        }
        JsonObject cart = found(carts.get(p[3]), "cart");
        String part = p.length > 4 ? p[4] : "";
        if ("DELETE".equals(method)) {
            carts.remove(p[3]);
            return new JsonObject();
        }
        if ("delivery-options".equals(part)) {
            return obj("options", deliveryOptions);
        }
        if ("delivery".equals(part)) {
            cart.add("deliveryOptionId", in.get("deliveryOptionId"));
            double fees = 0;
            for (JsonElement fee : cart.getAsJsonArray("fees")) {
                fees += fee.getAsJsonObject().get("amount").getAsDouble();
            }
            cart.addProperty("grandTotal", cart.get("ticketTotal").getAsDouble() + fees + deliveryCharge(cart));
            return cart;
        }
        if ("purchase".equals(part)) {
            String cin = in.has("cin") && !in.get("cin").isJsonNull() ? in.get("cin").getAsString() : "";
            String instrumentId = in.has("instrumentId") && !in.get("instrumentId").isJsonNull() ? in.get("instrumentId").getAsString() : "";
            JsonObject card = (JsonObject) instruments("GET", member, instrumentId, in);
            if (!cin.matches("\\d{3,4}")) {
                throw new Refusal(402, "PAYMENT_REJECTED", "The card was refused.");
            }
            card.addProperty("cinValidated", true);
            if (!cart.has("insurance")) {
                return obj("status", "INSURANCE_REQUIRED", "cart", resaleInsurance(cart));
            }
            JsonObject event = events.get(cart.get("eventTapId").getAsString());
            String order = "RO-" + (1000 + nextId++);
            carts.remove(p[3]);
            JsonObject seats = cart.getAsJsonObject("ticketListing").getAsJsonArray("offers").get(0).getAsJsonObject()
                    .getAsJsonObject("attributes");
            addOrder(member, event.get("tapId").getAsString(), order, seats.get("section").getAsString(),
                    seats.get("row").getAsString(), seats.get("seatStart").getAsInt(), cart.get("quantity").getAsInt());
            JsonArray orders = new JsonArray();
            orders.add(obj("id", order, "displayId", order));
            return obj("status", "COMPLETED", "orders", orders, "result", obj("eventName", event.get("title").getAsString(),
                    "eventTapId", event.get("tapId").getAsString(), "orderNumber", order, "displayOrderNumber", order,
                    "userId", member.getAsJsonObject("user").get("tapId").getAsString(), "date", System.currentTimeMillis()));
        }
        if ("insurance".equals(part)) {
            boolean decline = in.has("decline") && in.get("decline").getAsBoolean();
            if (!decline && !(in.has("choiceId") && "I1".equals(in.get("choiceId").getAsString()))) {
                throw new Refusal(400, "BAD_INSURANCE", "This insurance choice is not offered.");
            }
            cart.addProperty("insurance", decline ? "DECLINED" : "I1");
            return cart;
        }
        throw new Refusal(404, "NOT_FOUND", "No such part of a resale cart.");
    }

    /** The insurance offer on a resale cart: its price is 6% of what the cart costs. */
    private static JsonObject resaleInsurance(JsonObject cart) {
        JsonObject offer = new JsonObject();
        offer.add("header", GSON.toJsonTree(new JsonObject[] {obj("text", "Protect your resale tickets")}));
        offer.add("intro", GSON.toJsonTree(new JsonObject[] {obj("text", "Get your money back if you cannot go.")}));
        offer.add("body", new JsonArray());
        offer.add("disclaimer", GSON.toJsonTree(new JsonObject[] {obj("text", "Terms apply.",
                "url", "https://www.example.com/insurance-terms")}));
        offer.add("footer", new JsonArray());
        JsonArray choices = new JsonArray();
        choices.add(obj("id", "I1", "text", String.format("Yes, protect my tickets (%.2f)",
                Math.round(cart.get("grandTotal").getAsDouble() * 6) / 100.0), "decline", false));
        choices.add(obj("id", "I0", "text", "No, thanks", "decline", true));
        return obj("id", cart.get("id"), "insuranceOffer", offer, "insuranceChoices", choices);
    }

    /**
     * The seller's resale cards as payment methods ("GET"); "PUT .../{id}/clawback" makes one of
     * them the card the seller's resale charges go to.
     */
    private JsonElement wallet(String method, JsonObject member, String[] p) {
        JsonArray stored = (JsonArray) instruments("GET", member, null, null);
        if ("GET".equals(method) && p.length == 4) {
            JsonArray methods = new JsonArray();
            for (JsonElement card : stored) {
                methods.add(asPaymentMethod(card.getAsJsonObject()));
            }
            return methods;
        }
        if ("PUT".equals(method) && p.length == 6 && "clawback".equals(p[5])) {
            JsonObject chosen = (JsonObject) instruments("GET", member, p[4], null);
            for (JsonElement card : stored) {
                card.getAsJsonObject().addProperty("clawback", card == chosen);
            }
            return asPaymentMethod(chosen);
        }
        throw new Refusal(404, "NOT_FOUND", "No such part of the wallet.");
    }

    private static JsonObject asPaymentMethod(JsonObject card) {
        return obj("id", card.get("id"), "fname", card.get("firstName"), "lname", card.get("lastName"),
                "homePhone", card.get("phone"), "type", "CREDIT_CARD",
                "address", obj("street", card.get("addressLine1"), "city", card.get("city"), "region", card.get("state"),
                        "postCode", card.get("zip"), "countryId", card.get("countryId")),
                "paymentCard", obj("issuer", card.get("type"), "last4Digits", card.get("lastFour"),
                        "expirationMonth", card.get("expMonth"), "expirationYear", card.get("expYear"),
                        "clawback", card.get("clawback"), "cinValidated", card.get("cinValidated")));
    }

    /** A stored method as the member sees it: the card number only by its last four digits. */
    private static JsonObject shown(JsonObject method) {
        JsonObject copy = method.deepCopy();
        JsonObject card = copy.getAsJsonObject("paymentCard");
        String number = card.get("number").getAsString();
        card.remove("number");
        card.addProperty("last4Digits", number.substring(number.length() - 4));
        return copy;
    }

    private JsonObject purchase(JsonObject member, JsonObject cart, JsonObject in) {
        if (!"RESERVED".equals(cart.get("status").getAsString())) {
            throw new Refusal(409, "NOT_RESERVED", "The cart holds no tickets.");
        }
        JsonObject method = null;
        String methodId = in.has("paymentMethodId") && !in.get("paymentMethodId").isJsonNull()
                ? in.get("paymentMethodId").getAsString() : "";
        for (JsonElement e : member.getAsJsonArray("paymentMethods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(methodId)) {
                method = e.getAsJsonObject();
            }
        }
        if (method == null) {
            throw new Refusal(400, "NO_PAYMENT", "Choose a payment method.");
        }
        String cin = in.has("cin") && !in.get("cin").isJsonNull() ? in.get("cin").getAsString() : "";
        JsonObject card = method.getAsJsonObject("paymentCard");
        if (!cin.matches("\\d{3,4}") || !luhn(card.get("number").getAsString())) {
            throw new Refusal(402, "PAYMENT_REJECTED", "The card was refused.");
        }
        Calendar now = Calendar.getInstance();
        int year = card.get("expirationYear").getAsInt();
        int month = card.get("expirationMonth").getAsInt();
        if (year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1)) {
            throw new Refusal(402, "20004", "The card has expired.");
        }
        if (!cart.has("insurance")) {
            return obj("status", "INSURANCE_REQUIRED", "cart", view(cart));
        }
        JsonObject event = events.get(cart.get("eventId").getAsString());
        String order = "ORD-" + (1000 + nextId++);
        carts.remove(cart.get("id").getAsString());
        addOrder(member, event.get("tapId").getAsString(), order, "101", "F", cart.get("firstSeat").getAsInt(), asked(cart));
        return obj("status", "COMPLETED", "result", obj("eventName", event.get("title").getAsString(),
                "eventTapId", event.get("tapId").getAsString(), "orderNumber", order, "displayOrderNumber", order,
                "userId", member.getAsJsonObject("user").get("tapId").getAsString(), "date", System.currentTimeMillis()));
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** What the cart's delivery option costs (primary or resale cart). */
    private double deliveryCharge(JsonObject cart) {
        for (JsonElement option : deliveryOptions) {
            if (option.getAsJsonObject().get("id").equals(cart.get("deliveryOptionId"))) {
                return option.getAsJsonObject().getAsJsonObject("totals").get("grandTotal").getAsDouble();
            }
        }
        return 0;
    }

    /** The cart as the app sees it: status, held seats with their charges, add-ons, totals. */
    private JsonObject view(JsonObject cart) {
        JsonObject out = obj("id", cart.get("id"), "eventId", cart.get("eventId"), "status", cart.get("status"),
                "holdTime", cart.get("holdTime"));
        if (cart.has("url") && "CAPTCHA".equals(cart.get("status").getAsString())) {
            out.add("url", cart.get("url"));
        }
        if (!"RESERVED".equals(cart.get("status").getAsString())) {
            return out;
        }
        JsonObject event = events.get(cart.get("eventId").getAsString());
        JsonArray items = new JsonArray();
        double ticketTotal = 0;
        double fees = 0;
        int seats = 0;
        for (JsonElement t : event.getAsJsonArray("tickets")) {
            JsonObject type = t.getAsJsonObject();
            JsonElement q = cart.getAsJsonObject("quantities").get(type.get("id").getAsString());
            int quantity = q == null ? 0 : q.getAsInt();
            if (quantity == 0) {
                continue;
            }
            double price = type.get("price").getAsDouble();
            double fee = Math.round(price * 10) / 100.0;
            JsonArray charges = new JsonArray();
            charges.add(obj("type", "TICKET", "amount", price, "quantity", quantity, "taxesAndFees", 0.0));
            charges.add(obj("type", "FEE", "amount", fee, "quantity", quantity, "taxesAndFees", 0.0));
            items.add(obj("id", type.get("id"), "title", type.get("title"), "price", price, "quantity", quantity, "charges", charges));
            ticketTotal += price * quantity;
            fees += fee * quantity;
            seats += quantity;
        }
        int first = cart.get("firstSeat").getAsInt();
        double delivery = deliveryCharge(cart);
        JsonElement parkingQ = cart.getAsJsonObject("upsellQuantities").get("P1");
        int parking = parkingQ == null ? 0 : parkingQ.getAsInt();
        double upsell = parking * 20.0;
        double grand = ticketTotal + fees + delivery + upsell;
        JsonObject line = obj("id", "L1", "eventId", cart.get("eventId"), "section", "101", "row", "F",
                "startSeat", String.valueOf(first), "endSeat", String.valueOf(first + seats - 1), "ga", false,
                "quantity", seats, "tickets", items, "total", obj("currencyCode", "USD", "grandTotal", ticketTotal + fees));
        JsonArray lines = new JsonArray();
        lines.add(line);
        out.add("tickets", lines);
        JsonArray upsells = new JsonArray();
        upsells.add(obj("id", "P1", "summary", "Parking pass", "detail", "Lot A, next to the venue", "price", 20.0,
                "quantity", parking));
        out.add("upsells", upsells);
        out.addProperty("ticketTotal", ticketTotal);
        out.addProperty("processFee", fees);
        out.add("cartTotal", obj("currencyCode", "USD", "grandTotal", grand, "deliveryCharges", delivery, "upsell", upsell));
        JsonObject insurance = new JsonObject();
        insurance.add("header", GSON.toJsonTree(new JsonObject[] {obj("text", "Protect your tickets")}));
        insurance.add("intro", GSON.toJsonTree(new JsonObject[] {obj("text", "Get your money back if you cannot go.")}));
        insurance.add("body", GSON.toJsonTree(new JsonObject[] {obj("text", "Covers illness and travel delays.")}));
        insurance.add("disclaimer", GSON.toJsonTree(new JsonObject[] {obj("text", "Terms apply.",
                "url", "https://www.example.com/insurance-terms")}));
        insurance.add("footer", new JsonArray());
        out.add("insuranceOffer", insurance);
        JsonArray choices = new JsonArray();
        choices.add(obj("id", "I1", "text", String.format("Yes, protect my tickets (%.2f)", Math.round(grand * 6) / 100.0), "decline", false));
        choices.add(obj("id", "I0", "text", "No, thanks", "decline", true));
        out.add("insuranceChoices", choices);
        return out;
    }

    // ---- The native app's service: start-up, markets and locations, members' orders, tickets,
    // transfers and resale postings (the native screens' requests; answered from the data below).

    private final Map<String, JsonObject> appRegions = new LinkedHashMap<String, JsonObject>();
    private final JsonArray markets = new JsonArray();
    private final JsonArray savedLocations = new JsonArray();

    {
        appRegions.put("US", obj("id", "1", "abbrev", "US", "name", "United States"));
        markets.add(market(27, "Springfield", "IL", 39.7817, -89.6501));
        markets.add(market(35, "Lakeside", "OH", 41.4993, -81.6944));
        markets.add(market(41, "Riverton", "WY", 43.0250, -108.3801));
    }

    private static JsonObject market(int id, String city, String state, double latitude, double longitude) {
        return obj("marketId", id, "marketName", city + " area", "city", city, "state", state, "country", "United States",
                "latitude", latitude, "longitude", longitude, "formattedAddress", city + ", " + state);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The markets by distance from the place, nearest first. */
    private JsonArray marketsNear(Map<String, String> q) {
        final double lat = Double.parseDouble(q.get("lat"));
        final double lon = Double.parseDouble(q.get("lon"));
        java.util.List<JsonObject> sorted = new java.util.ArrayList<JsonObject>();
        for (JsonElement m : markets) {
            sorted.add(m.getAsJsonObject());
        }
        sorted.sort(java.util.Comparator.comparingDouble((JsonObject m) -> distance(lat, lon,
                m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble())));
        JsonArray out = new JsonArray();
        for (JsonObject m : sorted) {
            out.add(m);
        }
        return out;
    }

    private JsonElement nativeRoute(String method, String[] p, String token, JsonObject in, String query) {
        JsonElement servicesAnswer = servicesRoute(method, p, token, in, query);
        if (servicesAnswer != null) {
            return servicesAnswer;
        }
        String what = method + " " + (p.length > 1 ? p[1] : "") + (p.length > 2 ? "/" + p[2] : "");
        Map<String, String> q = params(query);
        if (p.length >= 4 && "members/me".equals(p[1] + "/" + p[2]) && NATIVE_MEMBER_PARTS.contains(p[3])) {
            return memberTickets(method, p, member(token), in);
        }
        if (p.length >= 3 && "transfers".equals(p[1])) {
            return transferInvite(method, p, token);
        }
        if (p.length == 4 && "carts".equals(p[1]) && carts.containsKey(p[2]) && carts.get(p[2]).has("transferToken")
                && ("recipient".equals(p[3]) || "purchase".equals(p[3]))) {
            return acceptingCart(p[3], member(token), cart(p[2], token), in);
        }
        switch (what) {
        case "GET startup":
            return obj("serverTime", System.currentTimeMillis(), "region", appRegions.get(q.get("region")));
        case "GET markets":
            return q.containsKey("lat") ? marketsNear(q) : markets;
        case "GET markets/lookup": {
            JsonObject nearest = marketsNear(q).get(0).getAsJsonObject();
            if (distance(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")),
                    nearest.get("latitude").getAsDouble(), nearest.get("longitude").getAsDouble()) > 150) {
                throw new Refusal(404, "NO_MARKET", "No market serves this place.");
            }
            return nearest;
        }
        case "GET locations":
            return savedLocations;
        case "POST locations":
            for (int i = 0; i < savedLocations.size(); i++) {
                if (savedLocations.get(i).getAsJsonObject().get("formattedAddress").equals(in.get("formattedAddress"))) {
                    savedLocations.remove(i);
                }
            }
            savedLocations.add(in);
            return in;
        default:
            return null;
        }
    }

    private static final java.util.Set<String> NATIVE_MEMBER_PARTS = new java.util.HashSet<String>(java.util.Arrays.asList(
            "orders", "events", "transfers", "postings", "posting-setup", "resale-eligibility", "tickets", "ach-accounts"));

    private static JsonObject seat(String id, String order, String seat, String barcode, String... statuses) {
        JsonObject ticket = obj("id", id, "orderNumber", order, "section", "101", "row", "F", "seat", seat, "seatIncrement", 1,
                "ga", false, "resale", false, "barcode", barcode);
        ticket.add("eligibilityStatus", GSON.toJsonTree(statuses));
        return ticket;
    }

    /** The member's orders: the sample member has one of EV100, with a transfer and a posting going on. */
    private JsonArray ordersOf(JsonObject member) {
        if (!member.has("orders")) {
            JsonArray orders = new JsonArray();
            if ("fan@example.com".equals(member.getAsJsonObject("user").get("email").getAsString())) {
                JsonArray tickets = new JsonArray();
                tickets.add(seat("TK1", "ORD-5001", "5", "7301 0001 5", "AVAILABLE", "AVAILABLE_RESALE"));
                tickets.add(seat("TK2", "ORD-5001", "6", "7301 0001 6", "AVAILABLE", "AVAILABLE_RESALE"));
                JsonObject pending = seat("TK3", "ORD-5001", "7", "7301 0001 7", "NOT_AVAILABLE", "PENDING");
                pending.addProperty("paperless", true);
                pending.add("transferRequest", obj("requestTransferToken", "TR-1", "recipient",
                        obj("fname", "Sam", "lname", "Lee", "email", "sam@example.com")));
                tickets.add(pending);
                JsonObject listed = seat("TK4", "ORD-5001", "8", "7301 0001 8", "NOT_AVAILABLE", "LISTED_FOR_SALE");
                listed.addProperty("postRequestId", "PR-1");
                tickets.add(listed);
                orders.add(obj("eventTapId", "EV100", "id", "ORD-5001", "displayId", "5001", "date", 1800000000000L,
                        "userId", member.getAsJsonObject("user").get("tapId").getAsString(), "purchasedTickets", tickets));
                member.add("postings", new JsonObject());
                member.getAsJsonObject("postings").add("PR-1", obj("id", "PR-1", "price", obj("amount", 70.0, "currency", "USD"),
                        "ticketIds", new String[] {"TK4"}));
            }
            member.add("orders", orders);
            if (!member.has("postings")) {
                member.add("postings", new JsonObject());
            }
        }
        return member.getAsJsonArray("orders");
    }

    /** The member's order of the event, with the tickets of all the member's orders of it. */
    private JsonObject orderOf(JsonObject member, String eventTapId) {
        JsonObject all = null;
        for (JsonElement order : ordersOf(member)) {
            if (order.getAsJsonObject().get("eventTapId").getAsString().equals(eventTapId)) {
                if (all == null) {
                    all = order.getAsJsonObject().deepCopy();
                } else {
                    all.getAsJsonArray("purchasedTickets").addAll(order.getAsJsonObject().getAsJsonArray("purchasedTickets"));
                }
            }
        }
        if (all == null) {
            throw new Refusal(404, "NOT_FOUND", "You have no order of this event.");
        }
        return all;
    }

    /** A bought order joins the member's orders: its seats, side by side from the first, each with its barcode. */
    private void addOrder(JsonObject member, String eventTapId, String order, String section, String row, int firstSeat, int count) {
        JsonArray tickets = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject ticket = seat(order + "-" + (i + 1), order, String.valueOf(firstSeat + i),
                    "7302 " + order.replaceAll("\\D", "") + " " + (firstSeat + i), "AVAILABLE", "AVAILABLE_RESALE");
            ticket.addProperty("section", section);
            ticket.addProperty("row", row);
            tickets.add(ticket);
        }
        ordersOf(member).add(obj("eventTapId", eventTapId, "id", order, "displayId", order, "date", System.currentTimeMillis(),
                "userId", member.getAsJsonObject("user").get("tapId").getAsString(), "purchasedTickets", tickets));
    }

    private java.util.List<JsonObject> ticketsWhere(JsonObject member, String field, String value) {
        java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
        for (JsonElement order : ordersOf(member)) {
            for (JsonElement t : order.getAsJsonObject().getAsJsonArray("purchasedTickets")) {
                JsonObject ticket = t.getAsJsonObject();
                if (ticket.has(field) && ticket.get(field).getAsString().equals(value)) {
                    found.add(ticket);
                }
            }
        }
        return found;
    }

    private static void setStatuses(JsonObject ticket, String... statuses) {
        ticket.add("eligibilityStatus", GSON.toJsonTree(statuses));
    }

    /** A posting's prices: the buyer pays 10% on top, the seller pays 5% of the price. */
    private static JsonObject priced(JsonObject posting, double price, int count) {
        posting.add("price", obj("amount", price, "currency", "USD"));
        posting.add("buyerCost", obj("amount", Math.round(price * 110) / 100.0, "currency", "USD"));
        posting.add("sellerFee", obj("amount", Math.round(price * 5) / 100.0, "currency", "USD"));
        posting.add("sellerPayout", obj("amount", Math.round(price * 95) / 100.0, "currency", "USD"));
        posting.addProperty("ticketCount", count);
        return posting;
    }

    private JsonElement memberTickets(String method, String[] p, JsonObject member, JsonObject in) {
        String part = p[3];
        String id = p.length > 4 ? p[4] : null;
        ordersOf(member);
        JsonObject postings = member.getAsJsonObject("postings");
        if ("orders".equals(part)) {
            JsonArray out = new JsonArray();
            for (JsonElement order : ordersOf(member)) {
                String tapId = order.getAsJsonObject().get("eventTapId").getAsString();
                out.add(obj("event", publicEvent(events.get(tapId)), "order", order));
            }
            return out;
        }
        if ("events".equals(part) && p.length == 6) {
            JsonObject order = orderOf(member, id);
            return "order".equals(p[5]) ? order : order.getAsJsonArray("purchasedTickets");
        }
        if ("resale-eligibility".equals(part)) {
            return obj("resaleEnabled", true);
        }
        if ("tickets".equals(part)) {
            JsonArray out = new JsonArray();
            for (JsonElement ticketId : in.getAsJsonArray("ticketIds")) {
                out.addAll(GSON.toJsonTree(ticketsWhere(member, "id", ticketId.getAsString())).getAsJsonArray());
            }
            return out;
        }
        if ("transfers".equals(part) && "POST".equals(method)) {
            JsonObject recipient = in.getAsJsonObject("recipient");
            if (!recipient.has("email") || !recipient.get("email").getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Refusal(400, "BAD_RECIPIENT", "The recipient's email address is not valid.");
            }
            String transferToken = "TR-" + (1000 + nextId++);
            for (JsonElement ticketId : in.getAsJsonArray("ticketIds")) {
                for (JsonObject ticket : ticketsWhere(member, "id", ticketId.getAsString())) {
                    if (!ticket.getAsJsonArray("eligibilityStatus").contains(GSON.toJsonTree("AVAILABLE"))) {
                        throw new Refusal(409, "NOT_TRANSFERABLE", "A ticket cannot be transferred now.");
                    }
                    ticket.add("transferRequest", obj("requestTransferToken", transferToken, "recipient", recipient));
                    setStatuses(ticket, "NOT_AVAILABLE", "PENDING");
                }
            }
            return obj("requestTransferToken", transferToken);
        }
        if ("transfers".equals(part) && "DELETE".equals(method)) {
            java.util.List<JsonObject> sent = new java.util.ArrayList<JsonObject>();
            for (JsonElement order : ordersOf(member)) {
                for (JsonElement t : order.getAsJsonObject().getAsJsonArray("purchasedTickets")) {
                    JsonObject ticket = t.getAsJsonObject();
                    if (ticket.has("transferRequest")
                            && ticket.getAsJsonObject("transferRequest").get("requestTransferToken").getAsString().equals(id)) {
                        sent.add(ticket);
                    }
                }
            }
            if (sent.isEmpty()) {
                throw new Refusal(404, "NOT_FOUND", "No such transfer.");
            }
            for (JsonObject ticket : sent) {
                ticket.remove("transferRequest");
                setStatuses(ticket, "AVAILABLE", "AVAILABLE_RESALE");
            }
            return new JsonObject();
        }
        if ("posting-setup".equals(part)) {
            JsonObject setup = obj("lowerPrice", obj("amount", 10.0, "currency", "USD"), "higherPrice",
                    obj("amount", 500.0, "currency", "USD"));
            if (member.has("achAccount")) {
                setup.add("payoutOption", member.get("achAccount"));
            }
            return setup;
        }
        if ("ach-accounts".equals(part)) {
            if (!in.has("routingNumber") || !in.get("routingNumber").getAsString().matches("\\d{9}")) {
                throw new Refusal(400, "BAD_ACCOUNT", "The routing number is not valid.");
            }
            String account = in.get("accountNumber").getAsString();
            JsonObject stored = obj("id", "ACH" + (nextId++), "fname", in.get("firstName").getAsString(), "lname",
                    in.get("lastName").getAsString(), "achAccount", obj("routingNumber", in.get("routingNumber").getAsString(),
                            "lastDigits", account.substring(account.length() - 4), "accountType", in.get("accountType").getAsString()));
            member.add("achAccount", stored);
            return obj("id", stored.get("id").getAsString());
        }
        if ("postings".equals(part)) {
            if ("GET".equals(method)) {
                return found(postings.has(id) ? postings.getAsJsonObject(id) : null, "posting");
            }
            if ("DELETE".equals(method)) {
                found(postings.has(id) ? postings.getAsJsonObject(id) : null, "posting");
                postings.remove(id);
                for (JsonObject ticket : ticketsWhere(member, "postRequestId", id)) {
                    ticket.remove("postRequestId");
                    setStatuses(ticket, "AVAILABLE", "AVAILABLE_RESALE");
                }
                return new JsonObject();
            }
            double price = in.get("price").getAsDouble();
            if (price < 10 || price > 500) {
                throw new Refusal(400, "BAD_PRICE", "The price must be between 10 and 500.");
            }
            JsonArray ticketIds = in.getAsJsonArray("ticketIds");
            if ("PUT".equals(method)) {
                JsonObject posting = found(postings.has(id) ? postings.getAsJsonObject(id) : null, "posting");
                return priced(posting, price, ticketIds.size());
            }
            if (!member.has("achAccount")) {
                throw new Refusal(400, "NO_PAYOUT", "Add a bank account to get paid.");
            }
            String postingId = "PR-" + (1000 + nextId++);
            for (JsonElement ticketId : ticketIds) {
                for (JsonObject ticket : ticketsWhere(member, "id", ticketId.getAsString())) {
                    if (!ticket.getAsJsonArray("eligibilityStatus").contains(GSON.toJsonTree("AVAILABLE_RESALE"))) {
                        throw new Refusal(409, "NOT_RESELLABLE", "A ticket cannot be listed now.");
                    }
                    ticket.addProperty("postRequestId", postingId);
                    setStatuses(ticket, "NOT_AVAILABLE", "LISTED_FOR_SALE");
                }
            }
            JsonObject posting = obj("id", postingId);
            posting.add("ticketIds", ticketIds);
            postings.add(postingId, priced(posting, price, ticketIds.size()));
            return posting;
        }
        throw new Refusal(404, "NOT_FOUND", "No such resource.");
    }

    // ---- The native app's service, part 2: the artists (search, the signed-in member's favourites
    // and the artists like them) and the push message choices of the settings screens.

    private final Map<String, JsonObject> artists = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> notificationChoices = new LinkedHashMap<String, JsonObject>();

    {
        addArtist("A1", "Amber Lanterns", "rock");
        addArtist("A2", "Blue Harbor", "rock");
        addArtist("A3", "Cedar Choir", "folk");
        addArtist("A4", "Copper Tides", "folk");
        addArtist("A5", "Delta Static", "electronic");
        addArtist("A6", "12 Echoes", "electronic");
        notificationChoices.put("NOTIFICATION_TOUR", obj("type", "NOTIFICATION_TOUR", "header", "Tours",
                "description", "When a favourite artist announces a tour near you.", "active", true));
        notificationChoices.put("NOTIFICATION_TOUR_UPDATE", obj("type", "NOTIFICATION_TOUR_UPDATE", "header", "Tour changes",
                "description", "When a tour you follow adds or moves a date.", "active", false));
        notificationChoices.put("NOTIFICATION_LIVE_RECORDING", obj("type", "NOTIFICATION_LIVE_RECORDING", "header",
                "Live recordings", "description", "When a show you went to is out as a recording.", "active", false));
        notificationChoices.put("NOTIFICATION_LAST_MINUTE", obj("type", "NOTIFICATION_LAST_MINUTE", "header",
                "Last-minute tickets", "description", "When tickets come free shortly before a show.", "active", false));
    }

    private void addArtist(String tapId, String name, String genre) {
        String number = tapId.substring(1);
        artists.put(tapId, obj("tapId", tapId, "artistName", name, "id", "10" + number, "musicBrainzId", "mb-" + number,
                "genre", genre));
    }

    /** The member's favourites (the same list the scraped artists' names go to). */
    private JsonArray favouritesOf(String token) {
        JsonObject member = member(token);
        if (!member.has("favoriteArtists")) {
            member.add("favoriteArtists", new JsonArray());
        }
        return member.getAsJsonArray("favoriteArtists");
    }

    private static int indexOfArtist(JsonArray list, String tapId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("tapId").getAsString().equals(tapId)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject favoriteList(Iterable<JsonElement> artistList) {
        JsonArray items = new JsonArray();
        for (JsonElement artist : artistList) {
            items.add(obj("artist", artist));
        }
        return obj("artists", items);
    }

    /** Artists of a kind of music a favourite plays, that are not favourites themselves. */
    private JsonObject similarArtists(JsonArray favourites) {
        java.util.Set<String> genres = new java.util.HashSet<String>();
        for (JsonElement favourite : favourites) {
            JsonObject known = artists.get(favourite.getAsJsonObject().get("tapId").getAsString());
            if (known != null) {
                genres.add(known.get("genre").getAsString());
            }
        }
        JsonArray similar = new JsonArray();
        for (JsonObject artist : artists.values()) {
            if (genres.contains(artist.get("genre").getAsString())
                    && indexOfArtist(favourites, artist.get("tapId").getAsString()) < 0) {
                similar.add(artist);
            }
        }
        return favoriteList(similar);
    }

    private JsonArray searchArtists(Map<String, String> q) {
        String term = q.containsKey("q") ? q.get("q").toLowerCase() : "";
        int start = q.containsKey("start") ? Integer.parseInt(q.get("start")) : 0;
        int rows = q.containsKey("rows") ? Integer.parseInt(q.get("rows")) : 20;
        JsonArray found = new JsonArray();
        int index = 0;
        for (JsonObject artist : artists.values()) {
            if (artist.get("artistName").getAsString().toLowerCase().contains(term)) {
                if (index >= start && found.size() < rows) {
                    found.add(artist);
                }
                index++;
            }
        }
        return found;
    }

    private JsonElement settingsRoute(String method, String[] p, String token, JsonObject in, String query) {
        String what = method + " " + (p.length > 1 ? p[1] : "");
        switch (what) {
        case "GET artists":
            return p.length == 2 ? searchArtists(params(query)) : null;
        case "GET favorite-artists":
            return p.length == 3 && "similar".equals(p[2]) ? similarArtists(favouritesOf(token)) : favoriteList(favouritesOf(token));
        case "POST favorite-artists": {
            JsonArray favourites = favouritesOf(token);
            JsonObject artist = found(artists.get(in.get("tapId").getAsString()), "artist");
            if (indexOfArtist(favourites, artist.get("tapId").getAsString()) < 0) {
                favourites.add(artist);
            }
            return favoriteList(favourites);
        }
        case "DELETE favorite-artists": {
            JsonArray favourites = favouritesOf(token);
            int index = indexOfArtist(favourites, p[2]);
            if (index < 0) {
                throw new Refusal(404, "NOT_FOUND", "This artist is not a favourite.");
            }
            favourites.remove(index);
            return favoriteList(favourites);
        }
        case "GET events":
            if (p.length == 4 && "artists".equals(p[3])) {
                return found(events.get(p[2]), "event").get("artists");
            }
            return p.length == 3 && "search".equals(p[2]) ? searchEvents(params(query)) : null;
        case "GET setlists":
            return setLists(p, params(query));
        case "GET categories":
            return categories;
        case "GET notification-preferences":
            return GSON.toJsonTree(notificationChoices.values());
        case "PUT notification-preferences": {
            JsonObject choice = found(notificationChoices.get(p[2]), "notification");
            choice.addProperty("active", in.get("active").getAsBoolean());
            return choice;
        }
        default:
            return null;
        }
    }

    // ---- Part 2, search: events found by words around a place, and the event categories.

    private final JsonObject categories = new JsonObject();

    {
        JsonObject lakeside = obj("id", "V2", "venueName", "Lakeside Arena", "formattedAddress", "5 Shore Road, Lakeside, OH",
                "latitude", 41.4993, "longitude", -81.6944);
        JsonObject theatre = obj("id", "V3", "venueName", "Springfield Theatre", "formattedAddress", "9 Elm Street, Springfield, IL",
                "latitude", 39.7817, "longitude", -89.6501);
        venues.put("V2", lakeside);
        venues.put("V3", theatre);
        addEvent("EV400", "Amber Lanterns Live", lakeside, false, 40, ticket("T1", "Adult", 55.0, 8));
        addEvent("EV500", "Blue Harbor Tour", theatre, false, 40, ticket("T1", "Adult", 35.0, 8));
        addEvent("EV600", "Copper Tides Evening", lakeside, false, 40, ticket("T1", "Adult", 30.0, 8));
        events.get("EV400").add("artists", GSON.toJsonTree(new JsonObject[] {artists.get("A1")}));
        events.get("EV500").add("artists", GSON.toJsonTree(new JsonObject[] {artists.get("A2")}));
        events.get("EV600").add("artists", GSON.toJsonTree(new JsonObject[] {artists.get("A4")}));
        JsonArray list = new JsonArray();
        list.add(obj("id", "C1", "name", "Concerts"));
        list.add(obj("id", "C11", "name", "Rock", "parentId", "C1"));
        list.add(obj("id", "C12", "name", "Folk", "parentId", "C1"));
        list.add(obj("id", "C2", "name", "Theatre"));
        list.add(obj("id", "C21", "name", "Musicals", "parentId", "C2"));
        categories.add("categories", list);
    }

    private static boolean mentions(JsonObject event, String term) {
        StringBuilder text = new StringBuilder(event.get("title").getAsString());
        text.append(' ').append(event.getAsJsonObject("venue").get("venueName").getAsString());
        for (JsonElement artist : event.getAsJsonArray("artists")) {
            text.append(' ').append(artist.getAsJsonObject().get("artistName").getAsString());
        }
        return text.toString().toLowerCase().contains(term);
    }

    /** Distance in meters from the place to the event's venue; 0 when either has no coordinates. */
    private static double metersTo(JsonObject event, Map<String, String> q) {
        JsonObject venue = event.getAsJsonObject("venue");
        if (!q.containsKey("lat") || !venue.has("latitude")) {
            return 0;
        }
        return 1000 * distance(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")),
                venue.get("latitude").getAsDouble(), venue.get("longitude").getAsDouble());
    }

    /** The events that mention the words, within the radius (meters), nearest first, with their search number. */
    private JsonArray searchEvents(final Map<String, String> q) {
        String term = q.containsKey("q") ? q.get("q").toLowerCase() : "";
        double radius = q.containsKey("radius") ? Double.parseDouble(q.get("radius")) : Double.MAX_VALUE;
        java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
        for (JsonObject event : events.values()) {
            if (mentions(event, term) && metersTo(event, q) <= radius) {
                JsonObject copy = publicEvent(event);
                copy.addProperty("id", event.get("tapId").getAsString().substring(2));
                found.add(copy);
            }
        }
        if ("proximity".equals(q.get("sort"))) {
            found.sort(java.util.Comparator.comparingDouble((JsonObject e) -> metersTo(e, q)));
        }
        int start = q.containsKey("start") ? Integer.parseInt(q.get("start")) : 0;
        int rows = q.containsKey("rows") ? Integer.parseInt(q.get("rows")) : found.size();
        JsonArray out = new JsonArray();
        for (int i = start; i < found.size() && i < start + rows; i++) {
            out.add(found.get(i));
        }
        return out;
    }

    // ---- Part 2, set lists: the artists' past shows with their songs, and the songs' previews
    // (short sounds served from /previews/<song id>).

    private final Map<String, JsonObject> setLists = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonArray> songs = new LinkedHashMap<String, JsonArray>();

    {
        addSetList("SL1", "A1", "Lakeside Arena", "Lakeside, OH", 1338854400000L, "Lantern Light:p", "Night Road:p", "Slow River");
        addSetList("SL2", "A1", "Springfield Theatre", "Springfield, IL", 1342742400000L, "Night Road:p", "Ember");
        addSetList("SL3", "A2", "Grand Hall", "Springfield, IL", 1340323200000L, "Harbor Lights:p");
        addSetList("SL4", "A4", "Lakeside Arena", "Lakeside, OH", 1343347200000L, "Low Tide:p");
        addSetList("SL5", "A6", "Riverton Hall", "Riverton, WY", 1341100800000L, "Twelve:p");
    }

    /** Songs are "title", or "title:p" for one with a preview. */
    private void addSetList(String id, String artistTapId, String venue, String cityState, long date, String... titles) {
        setLists.put(id, obj("serverId", id, "artist", artists.get(artistTapId), "venueName", venue, "venueCityState", cityState,
                "performanceDate", date));
        JsonArray list = new JsonArray();
        for (String title : titles) {
            String songId = id + "-" + (list.size() + 1);
            JsonObject song = obj("id", songId, "title", title.replace(":p", ""));
            if (title.endsWith(":p")) {
                song.addProperty("preview", true);
            }
            list.add(song);
        }
        songs.put(id, list);
    }

    private JsonElement setLists(String[] p, Map<String, String> q) {
        if (p.length == 3 && "artists".equals(p[2])) {
            java.util.Set<String> letters = new java.util.HashSet<String>();
            if (q.containsKey("other")) {
                for (String entry : q.get("other").split(",")) {
                    if (entry.trim().length() == 1) {
                        letters.add(entry.trim().toUpperCase());
                    }
                }
            }
            java.util.Map<String, JsonObject> found = new LinkedHashMap<String, JsonObject>();
            for (JsonObject setList : setLists.values()) {
                JsonObject artist = setList.getAsJsonObject("artist");
                String first = artist.get("artistName").getAsString().substring(0, 1).toUpperCase();
                if (q.containsKey("letter") ? first.equals(q.get("letter").toUpperCase()) : !letters.contains(first)) {
                    found.put(artist.get("tapId").getAsString(), artist);
                }
            }
            return GSON.toJsonTree(found.values());
        }
        if (p.length == 3) {
            if (!songs.containsKey(p[2])) {
                throw new Refusal(404, "NOT_FOUND", "No such set list.");
            }
            JsonArray out = new JsonArray();
            for (JsonElement s : songs.get(p[2])) {
                JsonObject song = s.getAsJsonObject().deepCopy();
                if (song.has("preview")) {
                    song.remove("preview");
                    song.addProperty("previewUrl", url() + "/previews/" + song.get("id").getAsString());
                }
                out.add(song);
            }
            return out;
        }
        JsonArray out = new JsonArray();
        for (JsonObject setList : setLists.values()) {
            JsonObject artist = setList.getAsJsonObject("artist");
            if (q.containsKey("mbid") ? artist.get("musicBrainzId").getAsString().equals(q.get("mbid"))
                    : artist.get("tapId").getAsString().equals(q.get("tapId"))) {
                out.add(setList);
            }
        }
        return out;
    }

    /** A song's preview: half a second of a tone, as a WAV sound. */
    private void preview(HttpExchange exchange) throws IOException {
        String songId = exchange.getRequestURI().getPath().substring("/previews/".length());
        boolean known = false;
        synchronized (this) {
            for (JsonArray list : songs.values()) {
                for (JsonElement song : list) {
                    known |= song.getAsJsonObject().get("id").getAsString().equals(songId) && song.getAsJsonObject().has("preview");
                }
            }
        }
        if (!known) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int rate = 8000;
        int samples = rate / 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate)
                .putInt(rate).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    // ---- Part 2, the social networks' sign-in services: a short-message network signing in with
    // OAuth 1.0a (/microblog/oauth/...) and a check-in network signing in with OAuth 2
    // (/checkin/oauth2/...) whose API lists venues near a place and takes check-ins
    // (/checkin/v2/...). Each has one account: "alex" / "secret1". The short-message network's API
    // (/microblog/1.1/...) takes posts signed with an access token it gave.

    private final Map<String, String[]> requestTokens = new LinkedHashMap<String, String[]>();
    private final java.util.Set<String> microblogTokens = new java.util.HashSet<String>();
    private final JsonArray microblogPosts = new JsonArray();
    private final Map<String, String> checkinCodes = new LinkedHashMap<String, String>();
    private final java.util.Set<String> checkinTokens = new java.util.HashSet<String>();
    private final JsonArray checkins = new JsonArray();

    /** The check-ins taken so far, each with its venue and line. */
    public synchronized JsonArray getCheckins() {
        return checkins.deepCopy();
    }

    /** The short messages posted so far, each with its text and account. */
    public synchronized JsonArray getPosts() {
        return microblogPosts.deepCopy();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The oauth_* fields of an OAuth 1.0a Authorization header. */
    private static Map<String, String> oauthHeader(HttpExchange exchange) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("OAuth ")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (m.find()) {
                fields.put(m.group(1), java.net.URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static String signInPage(String action, String hidden, String value, boolean refused) {
        return "<html><body><form method=\"post\" action=\"" + action + "\">" + (refused ? "<p>Wrong name or password.</p>" : "")
                + "<input type=\"hidden\" name=\"" + hidden + "\" value=\"" + value + "\"/>"
                + "<input name=\"username\"/><input name=\"password\" type=\"password\"/><button>Allow</button></form></body></html>";
    }

    private static boolean accountMatches(Map<String, String> fields) {
        return "alex".equals(fields.get("username")) && "secret1".equals(fields.get("password"));
    }

    private void signInService(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
        fields.putAll(form(read(exchange.getRequestBody())));
        synchronized (this) {
            switch (method + " " + path) {
            case "POST /microblog/oauth/request_token": {
                Map<String, String> oauth = oauthHeader(exchange);
                // Only the presence of oauth_signature is checked here; an OAuth 1.0a provider
                // verifies the signature against the consumer's secret before it issues a request
                // token.
                if (!oauth.containsKey("oauth_callback") || !oauth.containsKey("oauth_signature")) {
                    reply(exchange, 401, "text/plain", "oauth_problem=parameter_absent");
                    return;
                }
                String token = "RT" + (nextId++);
                requestTokens.put(token, new String[] {oauth.get("oauth_callback"), null});
                reply(exchange, 200, "application/x-www-form-urlencoded",
                        "oauth_token=" + token + "&oauth_token_secret=RS" + token + "&oauth_callback_confirmed=true");
                return;
            }
            case "GET /microblog/oauth/authorize":
                reply(exchange, requestTokens.containsKey(fields.get("oauth_token")) ? 200 : 404, "text/html",
                        signInPage(path, "oauth_token", fields.get("oauth_token"), false));
                return;
            case "POST /microblog/oauth/authorize": {
                String[] pending = requestTokens.get(fields.get("oauth_token"));
                if (pending == null || !accountMatches(fields)) {
                    reply(exchange, 200, "text/html", signInPage(path, "oauth_token", fields.get("oauth_token"), true));
                    return;
                }
                pending[1] = "V" + (nextId++);
                redirect(exchange, pending[0] + "?oauth_token=" + fields.get("oauth_token") + "&oauth_verifier=" + pending[1]);
                return;
            }
            case "POST /microblog/oauth/access_token": {
                Map<String, String> oauth = oauthHeader(exchange);
                String[] pending = requestTokens.get(oauth.get("oauth_token"));
                // The verifier is checked but the request's signature is not; an OAuth 1.0a
                // provider verifies it with the consumer and request-token secrets before it
                // issues an access token.
                if (pending == null || pending[1] == null || !pending[1].equals(oauth.get("oauth_verifier"))) {
                    reply(exchange, 401, "text/plain", "oauth_problem=token_rejected");
                    return;
                }
                requestTokens.remove(oauth.get("oauth_token"));
                String token = "AT" + (nextId++);
                microblogTokens.add(token);
                reply(exchange, 200, "application/x-www-form-urlencoded",
                        "oauth_token=" + token + "&oauth_token_secret=AS" + token + "&user_id=7&screen_name=alex_fan");
                return;
            }
            case "POST /microblog/1.1/statuses/update.json": {
                Map<String, String> oauth = oauthHeader(exchange);
                // The access token is looked up but the signature is only required to be present;
                // an OAuth 1.0a API verifies it against the consumer and access-token secrets.
                if (!microblogTokens.contains(oauth.get("oauth_token")) || !oauth.containsKey("oauth_signature")) {
                    reply(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
                    return;
                }
                JsonObject post = obj("id_str", String.valueOf(nextId++), "text", fields.get("status"), "user", obj("screen_name", "alex_fan"));
                microblogPosts.add(post);
                reply(exchange, 200, "application/json", GSON.toJson(post));
                return;
            }
            case "GET /checkin/oauth2/authenticate":
                // client_id and response_type are not read here; an OAuth 2 authorization endpoint
                // requires both and checks the redirect URI against the one registered for the
                // client.
                reply(exchange, 200, "text/html", signInPage(path, "redirect_uri", fields.get("redirect_uri"), false));
                return;
            case "POST /checkin/oauth2/authenticate": {
                if (!accountMatches(fields)) {
                    reply(exchange, 200, "text/html", signInPage(path, "redirect_uri", fields.get("redirect_uri"), true));
                    return;
                }
                String code = "C" + (nextId++);
                checkinCodes.put(code, fields.get("redirect_uri"));
                redirect(exchange, fields.get("redirect_uri") + "?code=" + code);
                return;
            }
            case "GET /checkin/oauth2/access_token": {
                String redirectUri = checkinCodes.remove(String.valueOf(fields.get("code")));
                // The client's id and secret are not checked here, though an OAuth 2 token
                // endpoint authenticates the client before it trades a code for a token.
                if (redirectUri == null || !redirectUri.equals(fields.get("redirect_uri"))
                        || !"authorization_code".equals(fields.get("grant_type"))) {
                    reply(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
                    return;
                }
                String token = "CT" + (nextId++);
                checkinTokens.add(token);
                reply(exchange, 200, "application/json", GSON.toJson(obj("access_token", token)));
                return;
            }
            default:
                break;
            }
            if (!path.startsWith("/checkin/v2/")) {
                reply(exchange, 404, "text/plain", "not found");
            } else if (!checkinTokens.contains(fields.get("oauth_token"))) {
                reply(exchange, 401, "application/json", GSON.toJson(obj("meta", obj("code", 401, "errorType", "invalid_auth",
                        "errorDetail", "OAuth token invalid or revoked."))));
            } else {
                JsonObject answer = checkinApi(method + " " + path.substring("/checkin/v2".length()), fields);
                reply(exchange, answer == null ? 404 : 200, "application/json", GSON.toJson(answer == null
                        ? obj("meta", obj("code", 404, "errorType", "endpoint_error", "errorDetail", "No such endpoint.")) : answer));
            }
        }
    }

    private JsonObject checkinApi(String what, Map<String, String> fields) {
        switch (what) {
        case "GET /users/self":
            return obj("meta", obj("code", 200), "response", obj("user", obj("id", "U7", "firstName", "Alex")));
        case "GET /venues/search": {
            String[] ll = fields.get("ll").split(",");
            JsonArray near = new JsonArray();
            for (JsonObject venue : venues.values()) {
                if (venue.has("latitude") && distance(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]),
                        venue.get("latitude").getAsDouble(), venue.get("longitude").getAsDouble()) < 50) {
                    String[] address = venue.get("formattedAddress").getAsString().split(", ");
                    near.add(obj("id", venue.get("id").getAsString(), "name", venue.get("venueName").getAsString(),
                            "location", obj("address", address[0], "city", address.length > 1 ? address[1] : "")));
                }
            }
            return obj("meta", obj("code", 200), "response", obj("venues", near));
        }
        case "POST /checkins/add": {
            if (!venues.containsKey(String.valueOf(fields.get("venueId")))) {
                return obj("meta", obj("code", 400, "errorType", "param_error", "errorDetail", "No such venue."));
            }
            JsonObject checkin = obj("id", "CK" + (nextId++), "venueId", fields.get("venueId"), "shout",
                    fields.containsKey("shout") ? fields.get("shout") : "");
            checkins.add(checkin);
            return obj("meta", obj("code", 200), "response", obj("checkin", checkin));
        }
        default:
            return null;
        }
    }

    // ---- Accepting a transfer: the invite its token names (open to whoever has the token), the
    // cart a signed-in member accepts it with, where the tickets go, and the acceptance that moves
    // them into the member's order of the event.

    /** The tickets a pending transfer sends, the order and member they come from, and who they were sent to. */
    private static final class Sent {
        JsonObject sender;
        JsonObject order;
        final java.util.List<JsonObject> tickets = new java.util.ArrayList<JsonObject>();
        JsonObject recipient;

        /** Paperless tickets let in with a card the recipient names. */
        boolean paperless() {
            for (JsonObject ticket : tickets) {
                if (ticket.has("paperless") && ticket.get("paperless").getAsBoolean()) {
                    return true;
                }
            }
            return false;
        }
    }

    private Sent pendingTransfer(String transferToken) {
        for (JsonObject member : members.values()) {
            for (JsonElement o : ordersOf(member)) {
                Sent sent = new Sent();
                for (JsonElement t : o.getAsJsonObject().getAsJsonArray("purchasedTickets")) {
                    JsonObject ticket = t.getAsJsonObject();
                    if (ticket.has("transferRequest")
                            && ticket.getAsJsonObject("transferRequest").get("requestTransferToken").getAsString().equals(transferToken)) {
                        sent.tickets.add(ticket);
                        sent.recipient = ticket.getAsJsonObject("transferRequest").getAsJsonObject("recipient");
                    }
                }
                if (!sent.tickets.isEmpty()) {
                    sent.sender = member;
                    sent.order = o.getAsJsonObject();
                    return sent;
                }
            }
        }
        throw new Refusal(404, "NO_TRANSFER", "These tickets were taken back or accepted already.");
    }

    /** "GET transfers/{token}": the invite; "POST transfers/{token}/cart": the cart to accept it with. */
    private JsonElement transferInvite(String method, String[] p, String token) {
        Sent sent = pendingTransfer(p[2]);
        String tapId = sent.order.get("eventTapId").getAsString();
        if ("GET".equals(method) && p.length == 3) {
            JsonArray tickets = new JsonArray();
            for (JsonObject ticket : sent.tickets) {
                JsonObject copy = ticket.deepCopy();
                copy.addProperty("eventTapId", tapId);
                tickets.add(copy);
            }
            JsonObject order = obj("id", sent.order.get("id"), "displayId", sent.order.get("displayId"), "date", sent.order.get("date"),
                    "eventTapId", tapId, "purchasedTickets", tickets);
            JsonObject event = publicEvent(events.get(tapId));
            JsonArray orders = new JsonArray();
            orders.add(order);
            event.add("orders", orders);
            return obj("token", p[2], "event", event, "recipient", sent.recipient, "creditCardRequired", sent.paperless());
        }
        if ("POST".equals(method) && p.length == 4 && "cart".equals(p[3])) {
            JsonObject member = member(token);
            String id = "C" + (nextId++);
            JsonObject cart = obj("id", id, "eventId", tapId, "holdTime", 600, "status", "RESERVED", "firstSeat", 1,
                    "owner", member.getAsJsonObject("user").get("email").getAsString(), "transferToken", p[2],
                    "deliveryOptionId", "D1");
            cart.add("quantities", new JsonObject());
            cart.add("upsellQuantities", new JsonObject());
            carts.put(id, cart);
            return view(cart);
        }
        throw new Refusal(404, "NOT_FOUND", "No such part of a transfer.");
    }

    private static boolean filled(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() && !o.get(field).getAsString().trim().isEmpty();
    }

    /** A transfer's cart: where its tickets go ("recipient"), and accepting them ("purchase"). */
    private JsonElement acceptingCart(String part, JsonObject member, JsonObject cart, JsonObject in) {
        if ("recipient".equals(part)) {
            JsonObject address = in.getAsJsonObject("address");
            if (!filled(in, "fname") || !filled(in, "lname") || !filled(in, "email") || !filled(address, "street")
                    || !filled(address, "city") || !filled(address, "postCode")) {
                throw new Refusal(400, "BAD_RECIPIENT", "Name and full address of the recipient, please.");
            }
            cart.add("recipient", in);
            return view(cart);
        }
        Sent sent = pendingTransfer(cart.get("transferToken").getAsString());
        if (sent.paperless()) {
            String methodId = filled(in, "paymentMethodId") ? in.get("paymentMethodId").getAsString() : "";
            JsonObject card = null;
            for (JsonElement e : member.getAsJsonArray("paymentMethods")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(methodId)) {
                    card = e.getAsJsonObject().getAsJsonObject("paymentCard");
                }
            }
            if (card == null) {
                throw new Refusal(400, "NO_PAYMENT", "Name the card you will enter with.");
            }
            String cin = filled(in, "cin") ? in.get("cin").getAsString() : "";
            if (!cin.matches("\\d{3,4}") || !luhn(card.get("number").getAsString())) {
                throw new Refusal(402, "PAYMENT_REJECTED", "The card was refused.");
            }
        } else if (!cart.has("recipient")) {
            throw new Refusal(400, "NO_RECIPIENT", "Tell us where the tickets go.");
        }
        String tapId = sent.order.get("eventTapId").getAsString();
        JsonObject mine = null;
        for (JsonElement o : ordersOf(member)) {
            if (o.getAsJsonObject().get("eventTapId").getAsString().equals(tapId)) {
                mine = o.getAsJsonObject();
            }
        }
        if (mine == null) {
            String id = "ORD-" + (1000 + nextId++);
            mine = obj("eventTapId", tapId, "id", id, "displayId", id.substring(4), "date", System.currentTimeMillis(),
                    "userId", member.getAsJsonObject("user").get("tapId").getAsString());
            mine.add("purchasedTickets", new JsonArray());
            ordersOf(member).add(mine);
        }
        for (JsonObject ticket : sent.tickets) {
            sent.order.getAsJsonArray("purchasedTickets").remove(ticket);
            ticket.remove("transferRequest");
            ticket.addProperty("orderNumber", mine.get("id").getAsString());
            setStatuses(ticket, "AVAILABLE", "AVAILABLE_RESALE");
            mine.getAsJsonArray("purchasedTickets").add(ticket);
        }
        carts.remove(cart.get("id").getAsString());
        return obj("status", "COMPLETED", "result", obj("eventName", events.get(tapId).get("title").getAsString(),
                "eventTapId", tapId, "orderNumber", mine.get("id").getAsString(), "displayOrderNumber",
                mine.get("displayId").getAsString(), "userId", member.getAsJsonObject("user").get("tapId").getAsString(),
                "date", System.currentTimeMillis()));
    }

    // ---- The native app's own server (its services): an app user's inbox and push registration,
    // the markets' files of events, venues and attractions, and a member's favourite artists.

    private final Map<String, JsonArray> inboxes = new LinkedHashMap<String, JsonArray>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> favouriteArtists = new LinkedHashMap<String, JsonObject>();
    /** When the markets' files were last written (ms). */
    private static final long MARKET_FILE_TIME = 1800000000000L;

    /** An app user's inbox; a new user finds two messages in it. */
    private JsonArray inboxOf(String userId) {
        if (!inboxes.containsKey(userId)) {
            JsonArray inbox = new JsonArray();
            inbox.add(obj("id", "MSG1", "title", "Welcome", "text", "Your inbox tells you of events near you.", "sentDate",
                    1790000000000L, "read", false, "deleted", false));
            inbox.add(obj("id", "MSG2", "title", "On sale now", "text", "Spring Concert tickets are on sale.", "sentDate",
                    1795000000000L, "eventId", "EV100", "read", false, "deleted", false));
            inboxes.put(userId, inbox);
        }
        return inboxes.get(userId);
    }

    /** A market's file: its events with their venues and attractions; only the sample market (27) has events. */
    private JsonObject marketFile(String marketId, Map<String, String> q) {
        boolean known = false;
        for (JsonElement m : markets) {
            known |= m.getAsJsonObject().get("marketId").getAsString().equals(marketId);
        }
        if (!known) {
            throw new Refusal(404, "NoSuchKey", "The specified key does not exist: markets/" + marketId);
        }
        JsonArray events = new JsonArray();
        JsonArray venueList = new JsonArray();
        JsonArray attractions = new JsonArray();
        boolean changed = !q.containsKey("since") || Long.parseLong(q.get("since")) < MARKET_FILE_TIME;
        if ("27".equals(marketId) && changed) {
            for (JsonObject event : this.events.values()) {
                JsonObject copy = publicEvent(event);
                // The event's number (as the event search gives it): a picked suggestion opens the event by it.
                copy.addProperty("id", event.get("tapId").getAsString().substring(2));
                copy.remove("tickets");
                events.add(copy);
                attractions.addAll(event.getAsJsonArray("artists"));
            }
            for (JsonObject venue : venues.values()) {
                JsonObject copy = venue.deepCopy();
                copy.addProperty("marketId", marketId);
                venueList.add(copy);
            }
        }
        return obj("timestamp", MARKET_FILE_TIME, "events", events, "venues", venueList, "attractions", attractions);
    }

    private JsonElement servicesRoute(String method, String[] p, String token, JsonObject in, String query) {
        if (p.length >= 4 && "users".equals(p[1]) && "messages".equals(p[3])) {
            JsonArray inbox = inboxOf(p[2]);
            if ("GET".equals(method)) {
                return inbox;
            }
            for (int i = 0; i < inbox.size(); i++) {
                JsonObject message = inbox.get(i).getAsJsonObject();
                if (p.length == 5 && message.get("id").getAsString().equals(p[4])) {
                    if ("DELETE".equals(in.get("action").getAsString())) {
                        inbox.remove(i);
                    } else {
                        message.addProperty("read", true);
                    }
                    return new JsonObject();
                }
            }
            throw new Refusal(404, "NOT_FOUND", "No such message.");
        }
        if (p.length == 4 && "users".equals(p[1]) && "device".equals(p[3])) {
            if ("PUT".equals(method)) {
                devices.put(p[2], obj("registrationId", in.get("registrationId").getAsString()));
                return devices.get(p[2]);
            }
            return found(devices.get(p[2]), "device");
        }
        if (p.length == 4 && "markets".equals(p[1]) && "file".equals(p[3])) {
            return marketFile(p[2], params(query));
        }
        if (p.length == 4 && "members/me".equals(p[1] + "/" + p[2]) && "favorite-artists".equals(p[3])) {
            JsonObject member = member(token);
            if (!member.has("favoriteArtists")) {
                member.add("favoriteArtists", new JsonArray());
            }
            JsonArray favourites = member.getAsJsonArray("favoriteArtists");
            if ("POST".equals(method)) {
                JsonArray added = new JsonArray();
                for (JsonElement name : in.getAsJsonArray("names")) {
                    String key = name.getAsString().trim().toLowerCase();
                    if (!favouriteArtists.containsKey(key)) {
                        favouriteArtists.put(key, obj("tapId", "FA" + (favouriteArtists.size() + 1), "artistName",
                                name.getAsString().trim()));
                    }
                    JsonObject artist = favouriteArtists.get(key);
                    if (!favourites.contains(artist)) {
                        favourites.add(artist);
                    }
                    added.add(artist);
                }
                return added;
            }
            return favourites;
        }
        return null;
    }
}
