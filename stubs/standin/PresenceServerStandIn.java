// Stands in for the presence SDK's servers on 127.0.0.1: the sign-in host (its web sign-in page and the
// OAuth token endpoint with PKCE) under /id, the SDK's API (member, events, tickets, transfer invites and
// transfers) under /api/v1, and the account manager's pages that the SDK opens with its sign-in cookie under /am.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Members, their clients and tokens are held in memory.
 * <ul>
 * <li>GET /id/Account/Login?ReturnUrl=... answers the sign-in form; POST /id/Account/Login with email,
 * password and ReturnUrl (/{tenant}/connect/authorize/callback?state&redirect_uri&code_challenge&client_id...)
 * redirects (302) to redirect_uri?code=...&state=... for a known member and client, else answers the form
 * again with 401.</li>
 * <li>POST /id/connect/token (form): grant_type=authorization_code with code, code_verifier (its SHA-256
 * must match the code_challenge), client_id and redirect_uri; or grant_type=refresh_token. Answers
 * access_token, id_token, expires_in and refresh_token, or 400 invalid_grant.</li>
 * <li>GET /id/connect/endsession?id_token_hint=... ends the member's session (its tokens stop working).</li>
 * <li>GET /api/v1/member.json with Access-Token-Host (or Access-Token-Archtics): the member, shaped as a
 * SportXR member when access-token-sportxr is sent too; 401 for an unknown token.</li>
 * <li>GET /api/v1/events.json: the events the token's member holds orders in, with those orders.</li>
 * <li>GET /api/v1/events/securetickets/{eventId}.json?orderIds[]=a, b: the member's tickets of the event, of the
 * named orders when some are named; 404 for an event the member holds nothing in. Each ticket carries a
 * wallet pass (androidWalletJwt), and can be sent and sold (AVAILABLE) unless its order is being sent
 * (TRANSFER PENDING).</li>
 * <li>GET /binding/start?locale&market&client_platform: the wallet binding page, which signs the member in
 * with the wallet's account and sends the browser back to the app's binding link (/success?token=...).</li>
 * <li>POST /api/v1/binding/complete with {tmIdToken, googleIdToken}: "OK" when the access token is the
 * caller's and the wallet token was given out by the binding page, else 400 "INVALID".</li>
 * <li>GET /api/v1/member/invites.json: the pending transfer invites sent to the member (another member
 * sends an order's tickets); PATCH /api/v1/member/invites/{id}.json with {"status":"accepted"}: the
 * member accepts one, and the order with its tickets becomes the member's (404 for an invite that is not
 * the member's, 409 for one no longer pending).</li>
 * <li>GET /api/v1/events/eventDetails/{eventId}.json: the event (404 for an unknown one).</li>
 * <li>GET /api/v1/transfers.json?eventId=: the transfers the member sent of the event's tickets, pending
 * until the recipient accepts them, then complete.</li>
 * <li>GET /am/{team}/sso?deeplink=...: the account manager's page for the deep link (base64), when the
 * request carries the sign-in cookie amsotc with a valid access token; else 401.</li>
 * </ul>
 */
public class PresenceServerStandIn {

    /** A member who can sign in. */
    public static final class Member {
        final String id;
        final String email;
        final String password;
        final String firstName;
        final String lastName;

        Member(String id, String email, String password, String firstName, String lastName) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    private static final class Grant {
        final Member member;
        final String clientId;
        final String redirectUri;
        final String codeChallenge;

        Grant(Member member, String clientId, String redirectUri, String codeChallenge) {
            this.member = member;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.codeChallenge = codeChallenge;
        }
    }

    private static final class Event {
        final String id;
        final String name;
        final String dateTime;
        final String venue;

        Event(String id, String name, String dateTime, String venue) {
            this.id = id;
            this.name = name;
            this.dateTime = dateTime;
            this.venue = venue;
        }
    }

    private static final class Order {
        final String id;
        /** Whose order it is; an accepted transfer makes it the recipient's. */
        volatile String email;
        final String eventId;
        final String purchaseDate = java.time.Instant.now().toString();
        final List<String> tickets = new CopyOnWriteArrayList<>();

        Order(String id, String email, String eventId) {
            this.id = id;
            this.email = email;
            this.eventId = eventId;
        }
    }

    private static final class Invite {
        final String id;
        final String senderEmail;
        final String recipientEmail;
        final String orderId;
        final String created = java.time.Instant.now().toString();
        volatile String status = "pending";

        Invite(String id, String senderEmail, String recipientEmail, String orderId) {
            this.id = id;
            this.senderEmail = senderEmail;
            this.recipientEmail = recipientEmail;
            this.orderId = orderId;
        }
    }

    private final Map<String, Member> members = new ConcurrentHashMap<>();
    private final Map<String, Invite> invites = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Event> events = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Member> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Member> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Member> idTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> walletTokens = new ConcurrentHashMap<>();
    private volatile String bindingReturnUri;
    private final long expiresInSeconds = 3600;
    private HttpServer server;

    public synchronized PresenceServerStandIn start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/id/", this::handleIdentity);
            server.createContext("/api/v1/", this::handleApi);
            server.createContext("/binding/start", this::bindingStart);
            server.createContext("/am/", this::accountManagerPage);
            server.start();
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The sign-in host's address. */
    public String identityUrl() {
        return baseUrl() + "/id";
    }

    public void addMember(String id, String email, String password, String firstName, String lastName) {
        members.put(email, new Member(id, email, password, firstName, lastName));
    }

    public void addEvent(String id, String name, String dateTime, String venue) {
        events.put(id, new Event(id, name, dateTime, venue));
    }

    /** An order of the member (by email) at an event. */
    public void addOrder(String orderId, String email, String eventId) {
        orders.put(orderId, new Order(orderId, email, eventId));
    }

    /** A ticket of an order, with a barcode number made from its ids; barcodeType is ROTATING or STATIC. */
    public void addTicket(String orderId, String ticketId, String section, String row, String seat, String barcodeType) {
        orders.get(orderId).tickets.add("{\"ticketId\":\"" + ticketId + "\",\"orderId\":\"" + orderId
                + "\",\"eventId\":\"" + orders.get(orderId).eventId + "\",\"sectionLabel\":\"" + section
                + "\",\"rowLabel\":\"" + row + "\",\"seatLabel\":\"" + seat + "\",\"barcodeType\":\"" + barcodeType
                + "\",\"barcode\":\"" + String.format("%012d", Integer.toUnsignedLong((orderId + ticketId).hashCode()))
                + "\",\"orderStatus\":\"ACTIVE\",\"purchaseDate\":\"" + orders.get(orderId).purchaseDate
                + "\",\"delivery\":{\"type\":\"MOBILE\",\"androidWalletJwt\":\"pass."
                + Base64.getUrlEncoder().withoutPadding().encodeToString(ticketId.getBytes(StandardCharsets.UTF_8)) + "\"}}");
    }

    /** The owner of the order sends its tickets to the recipient (by email): a pending transfer invite. */
    public void addInvite(String inviteId, String orderId, String recipientEmail) {
        invites.put(inviteId, new Invite(inviteId, orders.get(orderId).email, recipientEmail, orderId));
    }

    /** A client (app) that may sign members in, with the one address its codes go back to. */
    public void addClient(String clientId, String redirectUri) {
        clients.put(clientId, redirectUri);
    }

    /** Where the binding page sends the browser back to (the app's binding link). */
    public void setBindingReturnUri(String uri) {
        bindingReturnUri = uri;
    }

    /** How long the access tokens it gives from now on last. */
    private void handleIdentity(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/id/Account/Login") && method.equals("GET")) {
            String returnUrl = query(exchange.getRequestURI().getRawQuery()).get("ReturnUrl");
            send(exchange, 200, "text/html", form(returnUrl, ""));
        } else if (path.equals("/id/Account/Login") && method.equals("POST")) {
            signIn(exchange, query(body(exchange)));
        } else if (path.equals("/id/connect/token") && method.equals("POST")) {
            token(exchange, query(body(exchange)));
        } else if (path.equals("/id/connect/endsession") && method.equals("GET")) {
            Member member = idTokens.remove(String.valueOf(query(exchange.getRequestURI().getRawQuery()).get("id_token_hint")));
            if (member == null) {
                send(exchange, 400, "application/json", "{\"error\":\"invalid_request\"}");
                return;
            }
            accessTokens.values().removeIf(m -> m == member);
            refreshTokens.values().removeIf(m -> m == member);
            send(exchange, 200, "application/json", "{}");
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
        }
    }

    private static String form(String returnUrl, String error) {
        String value = returnUrl == null ? "" : returnUrl.replace("&", "&amp;").replace("\"", "&quot;");
        return "<html><body><p>" + error + "</p><form method=\"post\" action=\"/id/Account/Login\">"
                + "<input name=\"email\"/><input name=\"password\" type=\"password\"/>"
                + "<input type=\"hidden\" name=\"ReturnUrl\" value=\"" + value + "\"/>"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    private void signIn(HttpExchange exchange, Map<String, String> form) throws IOException {
        Member member = members.get(String.valueOf(form.get("email")));
        String returnUrl = form.get("ReturnUrl");
        if (member == null || !member.password.equals(form.get("password"))) {
            send(exchange, 401, "text/html", form(returnUrl, "Wrong email or password"));
            return;
        }
        int q = returnUrl == null ? -1 : returnUrl.indexOf('?');
        Map<String, String> authorize = q < 0 ? new HashMap<>() : query(returnUrl.substring(q + 1));
        String clientId = authorize.get("client_id");
        String redirectUri = authorize.get("redirect_uri");
        if (clientId == null || redirectUri == null || !redirectUri.equals(clients.get(clientId))
                || !"code".equals(authorize.get("response_type"))
                || !"S256".equals(authorize.get("code_challenge_method")) || authorize.get("code_challenge") == null) {
            send(exchange, 400, "text/html", form(returnUrl, "Invalid sign-in request"));
            return;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, new Grant(member, clientId, redirectUri, authorize.get("code_challenge")));
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code + "&state="
                + URLEncoder.encode(String.valueOf(authorize.get("state")), StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        Member member = null;
        if ("authorization_code".equals(form.get("grant_type"))) {
            Grant grant = codes.remove(String.valueOf(form.get("code")));
            if (grant != null && grant.clientId.equals(form.get("client_id"))
                    && grant.redirectUri.equals(form.get("redirect_uri"))
                    && grant.codeChallenge.equals(challenge(form.get("code_verifier")))) {
                member = grant.member;
            }
        } else if ("refresh_token".equals(form.get("grant_type")) && clients.containsKey(String.valueOf(form.get("client_id")))) {
            member = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
        }
        if (member == null) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        String id = UUID.randomUUID().toString();
        accessTokens.put(access, member);
        refreshTokens.put(refresh, member);
        idTokens.put(id, member);
        send(exchange, 200, "application/json", "{\"access_token\":\"" + access + "\",\"id_token\":\"" + id
                + "\",\"expires_in\":" + expiresInSeconds + ",\"refresh_token\":\"" + refresh
                + "\",\"token_type\":\"Bearer\"}");
    }

    private static String challenge(String verifier) {
        if (verifier == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member that a request's access token belongs to, or null. */
    Member member(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Access-Token-Host");
        if (token == null) {
            token = exchange.getRequestHeaders().getFirst("Access-Token-Archtics");
        }
        return token == null ? null : accessTokens.get(token);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1".length());
        Member member = member(exchange);
        if (member == null) {
            send(exchange, 401, "application/json", "{\"error\":\"unauthorized\"}");
        } else if (path.equals("/member.json") && exchange.getRequestMethod().equals("GET")) {
            String fields = "\"id\":\"" + member.id + "\",\"firstName\":\"" + member.firstName + "\",\"lastName\":\""
                    + member.lastName + "\",\"email\":\"" + member.email + "\",\"postalCode\":\"\",\"country\":\"US\"";
            boolean sportXR = exchange.getRequestHeaders().getFirst("access-token-sportxr") != null;
            send(exchange, 200, "application/json", sportXR ? "{\"sportXrMember\":{" + fields + "}}" : "{" + fields + "}");
        } else if (path.equals("/binding/complete") && exchange.getRequestMethod().equals("POST")) {
            String body = body(exchange);
            String access = field(body, "tmIdToken");
            String wallet = field(body, "googleIdToken");
            boolean valid = access != null && accessTokens.get(access) == member && wallet != null
                    && walletTokens.remove(wallet) != null;
            send(exchange, valid ? 200 : 400, "application/json", valid ? "\"OK\"" : "\"INVALID\"");
        } else if (path.equals("/member/invites.json") && exchange.getRequestMethod().equals("GET")) {
            send(exchange, 200, "application/json", "[" + String.join(",", invitesTo(member)) + "]");
        } else if (path.startsWith("/member/invites/") && path.endsWith(".json") && exchange.getRequestMethod().equals("PATCH")) {
            acceptInvite(exchange, member, path.substring("/member/invites/".length(), path.length() - ".json".length()));
        } else if (path.startsWith("/events/eventDetails/") && path.endsWith(".json")) {
            Event event = events.get(path.substring("/events/eventDetails/".length(), path.length() - ".json".length()));
            if (event == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
            } else {
                List<String> orderIds = new ArrayList<>();
                for (Order order : ordersOf(member)) {
                    if (order.eventId.equals(event.id)) orderIds.add(order.id);
                }
                send(exchange, 200, "application/json", eventJson(event, orderIds));
            }
        } else if (path.equals("/transfers.json")) {
            send(exchange, 200, "application/json", "[" + String.join(",",
                    transfersFrom(member, query(exchange.getRequestURI().getRawQuery()).get("eventId"))) + "]");
        } else if (path.equals("/events.json")) {
            send(exchange, 200, "application/json", "{\"events\":[" + String.join(",", eventsOf(member)) + "]}");
        } else if (path.startsWith("/events/securetickets/") && path.endsWith(".json")) {
            String eventId = path.substring("/events/securetickets/".length(), path.length() - ".json".length());
            String named = query(exchange.getRequestURI().getRawQuery()).get("orderIds[]");
            List<String> tickets = new ArrayList<>();
            boolean holds = false;
            for (Order order : ordersOf(member)) {
                if (order.eventId.equals(eventId)) {
                    holds = true;
                    if (named == null || named.isEmpty() || Arrays.asList(named.split(", ")).contains(order.id)) {
                        // Tickets of an order on its way to another member are pending; the others can be sent or sold.
                        String status = "{\"transferStatus\":\"" + (sending(order) ? "TRANSFER PENDING" : "AVAILABLE")
                                + "\",\"postingStatus\":\"AVAILABLE\",";
                        for (String ticket : order.tickets) {
                            tickets.add(status + ticket.substring(1));
                        }
                    }
                }
            }
            if (!holds) {
                send(exchange, 404, "application/json", "{\"error\":\"no tickets for event " + eventId + "\"}");
            } else {
                send(exchange, 200, "application/json", "{\"tickets\":[" + String.join(",", tickets) + "]}");
            }
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
        }
    }

    private List<String> invitesTo(Member member) {
        List<String> json = new ArrayList<>();
        synchronized (invites) {
            for (Invite invite : invites.values()) {
                if (invite.recipientEmail.equals(member.email) && invite.status.equals("pending")) {
                    json.add("{\"id\":\"" + invite.id + "\",\"status\":\"" + invite.status + "\",\"creationDatetime\":\""
                            + invite.created + "\",\"expirationDatetime\":\"" + java.time.Instant.parse(invite.created)
                            .plus(java.time.Duration.ofDays(7)) + "\",\"note\":\"\",\"sender\":{\"email\":\""
                            + invite.senderEmail + "\",\"memberType\":\"ARCHTICS\"},\"events\":[{\"id\":\""
                            + orders.get(invite.orderId).eventId + "\"}]}");
                }
            }
        }
        return json;
    }

    private void acceptInvite(HttpExchange exchange, Member member, String inviteId) throws IOException {
        String body = body(exchange);
        Invite invite = invites.get(inviteId);
        if (invite == null || !invite.recipientEmail.equals(member.email)) {
            send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
        } else if (!"accepted".equals(field(body, "status"))) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_status\"}");
        } else {
            synchronized (invite) {
                if (!invite.status.equals("pending")) {
                    send(exchange, 409, "application/json", "{\"error\":\"not_pending\"}");
                    return;
                }
                invite.status = "accepted";
                orders.get(invite.orderId).email = member.email;
            }
            send(exchange, 200, "application/json", "{\"id\":\"" + invite.id + "\",\"status\":\"accepted\"}");
        }
    }

    private boolean sending(Order order) {
        synchronized (invites) {
            for (Invite invite : invites.values()) {
                if (invite.orderId.equals(order.id) && invite.status.equals("pending")) return true;
            }
        }
        return false;
    }

    /** The member's sent transfers of the event, each with its order's seats. */
    private List<String> transfersFrom(Member member, String eventId) {
        List<String> json = new ArrayList<>();
        synchronized (invites) {
            for (Invite invite : invites.values()) {
                Order order = orders.get(invite.orderId);
                if (!invite.senderEmail.equals(member.email) || !order.eventId.equals(eventId) || order.tickets.isEmpty()) {
                    continue;
                }
                String first = order.tickets.get(0);
                String last = order.tickets.get(order.tickets.size() - 1);
                Member recipient = members.get(invite.recipientEmail);
                json.add("{\"transferId\":\"" + invite.id + "\",\"transferDate\":\"" + invite.created + "\",\"status\":\""
                        + (invite.status.equals("accepted") ? "complete" : "pending") + "\",\"refOrderId\":\"" + order.id
                        + "\",\"sectionLabel\":\"" + field(first, "sectionLabel") + "\",\"rowLabel\":\"" + field(first, "rowLabel")
                        + "\",\"startSeatNumber\":\"" + field(first, "seatLabel") + "\",\"endSeatNumber\":\""
                        + (order.tickets.size() > 1 ? field(last, "seatLabel") : "") + "\",\"ticketCount\":" + order.tickets.size()
                        + ",\"recipient\":{\"name\":\"" + (recipient == null ? "" : recipient.firstName + " " + recipient.lastName)
                        + "\",\"email\":\"" + invite.recipientEmail + "\"}}");
            }
        }
        return json;
    }

    private void accountManagerPage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String cookies = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("(?:^|;\\s*)amsotc=([^;]*)").matcher(cookies);
        // The deep link's base64 comes as it is, not URL-encoded: its '+' stays a '+'.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("(?:^|&)deeplink=([^&]*)")
                .matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
        String deeplink = link.find() ? link.group(1) : null;
        if (!path.endsWith("/sso") || deeplink == null) {
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
        } else if (!token.find() || !accessTokens.containsKey(token.group(1))) {
            send(exchange, 401, "text/html", "<html><body>Please sign in</body></html>");
        } else {
            String page = new String(Base64.getDecoder().decode(deeplink), StandardCharsets.UTF_8)
                    .replace("&", "&amp;").replace("<", "&lt;");
            send(exchange, 200, "text/html", "<html><body><h1>" + page + "</h1>"
                    + "<button onclick=\"Android.appviewCloseWebview('')\">Close</button></body></html>");
        }
    }

    private void bindingStart(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        if (bindingReturnUri == null || !"android".equals(params.get("client_platform"))) {
            send(exchange, 400, "text/html", "<html><body>Unknown client</body></html>");
            return;
        }
        String token = UUID.randomUUID().toString();
        walletTokens.put(token, Boolean.TRUE);
        exchange.getResponseHeaders().set("Location", bindingReturnUri + "/success?token=" + token);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** A string field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private List<Order> ordersOf(Member member) {
        List<Order> held = new ArrayList<>();
        synchronized (orders) {
            for (Order order : orders.values()) {
                if (order.email.equals(member.email)) held.add(order);
            }
        }
        return held;
    }

    private List<String> eventsOf(Member member) {
        Map<String, List<String>> orderIds = new LinkedHashMap<>();
        for (Order order : ordersOf(member)) {
            orderIds.computeIfAbsent(order.eventId, id -> new ArrayList<>()).add(order.id);
        }
        List<String> json = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : orderIds.entrySet()) {
            json.add(eventJson(events.get(entry.getKey()), entry.getValue()));
        }
        return json;
    }

    private static String eventJson(Event event, List<String> orderIds) {
        List<String> hostOrders = new ArrayList<>();
        for (String id : orderIds) {
            hostOrders.add("{\"orderId\":\"" + id + "\",\"displayOrderId\":\"" + id + "\"}");
        }
        return "{\"eventId\":\"" + event.id + "\",\"hostEventId\":\"" + event.id + "\",\"name\":\"" + event.name
                + "\",\"date\":{\"dateTime\":\"" + event.dateTime + "\"},\"venue\":{\"name\":\"" + event.venue
                + "\",\"address\":\"\"},\"isHostEvent\":true,\"canTransfer\":true,\"canResell\":true,\"status\":\"ONSALE\",\"hostOrders\":["
                + String.join(",", hostOrders) + "]}";
    }

    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
