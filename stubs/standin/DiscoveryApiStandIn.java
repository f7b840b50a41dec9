// Stands in for the Discovery API server (event details by id), on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /events/{id}?apikey=KEY answers the event's JSON; 401 for an unregistered key, 404 for an
 * unknown event, 405 for another method. Keys and events are held in memory.
 */
public class DiscoveryApiStandIn {
  private final Set<String> apiKeys = ConcurrentHashMap.newKeySet();
  private final Map<String, String> events = new ConcurrentHashMap<>();
  private HttpServer server;

  public synchronized DiscoveryApiStandIn start() throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/events/", this::handle);
      server.start();
    }
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  /** Base URL of the API, ending in "/". */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void addApiKey(String key) {
    apiKeys.add(key);
  }

  public void putEvent(String id, String json) {
    events.put(id, json);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String id = exchange.getRequestURI().getPath().substring("/events/".length());
    String key = query(exchange.getRequestURI().getRawQuery()).get("apikey");
    if (!"GET".equals(exchange.getRequestMethod())) {
      send(exchange, 405, "{\"fault\":\"method not allowed\"}");
    } else if (key == null || !apiKeys.contains(key)) {
      send(exchange, 401, "{\"fault\":\"invalid api key\"}");
    } else if (!events.containsKey(id)) {
      send(exchange, 404, "{\"fault\":\"no event " + id + "\"}");
    } else {
      send(exchange, 200, events.get(id));
    }
  }

  static Map<String, String> query(String raw) {
    Map<String, String> values = new HashMap<>();
    if (raw == null || raw.isEmpty()) return values;
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return values;
  }

  static void send(HttpExchange exchange, int code, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
