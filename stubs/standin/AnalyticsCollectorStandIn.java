// Stands in for the analytics collector that the SDK's GoogleAnalytics unit posts hits to, on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POST /collect with the hit in its query: a hit with protocol version (v), property (tid),
 * client id (cid) and hit type (t) is kept and answered 200; one without is answered 400.
 */
public class AnalyticsCollectorStandIn {
  private static final String[] REQUIRED = {"v", "tid", "cid", "t"};

  private final List<Map<String, String>> hits = new ArrayList<>();
  private HttpServer server;

  public synchronized AnalyticsCollectorStandIn start() throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/collect", this::handle);
      server.start();
    }
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  /** Base URL of the collector, ending in "/". */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** The hits kept so far, oldest first. */
  public synchronized List<Map<String, String>> hits() {
    return new ArrayList<>(hits);
  }

  private void handle(HttpExchange exchange) throws IOException {
    Map<String, String> hit = DiscoveryApiStandIn.query(exchange.getRequestURI().getRawQuery());
    if (!"POST".equals(exchange.getRequestMethod())) {
      DiscoveryApiStandIn.send(exchange, 405, "");
      return;
    }
    for (String key : REQUIRED) {
      if (hit.get(key) == null || hit.get(key).isEmpty()) {
        DiscoveryApiStandIn.send(exchange, 400, "missing " + key);
        return;
      }
    }
    synchronized (this) {
      hits.add(hit);
    }
    DiscoveryApiStandIn.send(exchange, 200, "");
  }
}
