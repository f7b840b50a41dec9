// Stands in for the ad servers the player's ad clients reach (the ad server's VAST and VMAP answers,
// its beacons, the ad media; the ad entitlement service; the stream server of server-side ads), on
// 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Everything is held in memory and every answer is computed from it:
 * <ul>
 * <li>ads (id, title, length in seconds, skip offset or -1) and ad tags, each a list of ads;</li>
 * <li>GET /vast?tag=..: the tag's ads as VAST (a pod when there are several, in order; an unknown or
 * empty tag gives a VAST without ads); /wrapper?tag=..: a wrapper ad that leads to the tag's VAST;</li>
 * <li>GET /vmap?schedule=..: a schedule of breaks (offset in seconds, 0 before the content, -1 after
 * it), each leading to a tag's VAST;</li>
 * <li>GET /media/{ad}.wav: the ad's media (a tone of its length);</li>
 * <li>GET /beacon/{event}?ad=..: impressions, tracking events and errors, recorded;</li>
 * <li>GET /entitlements/{token}.json: whether ads may play for the token ({"canPlayAds": ...});
 * an unknown token answers 404;</li>
 * <li>GET /dai/stream?assetKey=.. (or contentSourceId and videoId): a stream with ads put in (its
 * URL and ad breaks, each break's ads one after the other).</li>
 * </ul>
 * Every request's path and query is recorded.
 */
public class AdServerStandIn {
  /** An ad of the inventory. */
  public static final class Ad {
    public final String id;
    public final String title;
    public final int seconds;
    public final int skipOffset;

    Ad(String id, String title, int seconds, int skipOffset) {
      this.id = id;
      this.title = title;
      this.seconds = seconds;
      this.skipOffset = skipOffset;
    }
  }

  /** A stream with ads put in: its media URL and breaks (start second and ad ids). */
  private static final class Stream {
    final String url;
    final Map<Integer, List<String>> breaks = new LinkedHashMap<>();

    Stream(String url) {
      this.url = url;
    }
  }

  private final Map<String, Ad> ads = new ConcurrentHashMap<>();
  private final Map<String, List<String>> tags = new ConcurrentHashMap<>();
  private final Map<String, Map<Integer, String>> schedules = new ConcurrentHashMap<>();
  private final Map<String, Boolean> entitlements = new ConcurrentHashMap<>();
  private final Map<String, Stream> streams = new ConcurrentHashMap<>();
  private final List<String> requests = new CopyOnWriteArrayList<>();
  private HttpServer server;

  public synchronized AdServerStandIn start() throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", this::handle);
      server.start();
    }
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void putAd(String id, String title, int seconds, int skipOffset) {
    ads.put(id, new Ad(id, title, seconds, skipOffset));
  }

  public void putTag(String tag, String... adIds) {
    tags.put(tag, new ArrayList<>(Arrays.asList(adIds)));
  }

  /** A break of a schedule: at offset seconds (0 before the content, -1 after it), the tag's ads. */
  public void putBreak(String schedule, int offset, String tag) {
    schedules.computeIfAbsent(schedule, s -> new LinkedHashMap<>()).put(offset, tag);
  }

  public void setEntitled(String token, boolean canPlayAds) {
    entitlements.put(token, canPlayAds);
  }

  /** A stream by its asset key (live) or video id (on demand), played from the media URL. */
  public void putStream(String key, String mediaUrl) {
    streams.put(key, new Stream(mediaUrl));
  }

  /** A break of a stream, starting at the second, of the ads one after the other. */
  public void putStreamBreak(String key, int start, String... adIds) {
    streams.get(key).breaks.put(start, Arrays.asList(adIds));
  }

  public String vastUrl(String tag) {
    return baseUrl() + "/vast?tag=" + tag;
  }

  public String wrapperUrl(String tag) {
    return baseUrl() + "/wrapper?tag=" + tag;
  }

  public String vmapUrl(String schedule) {
    return baseUrl() + "/vmap?schedule=" + schedule;
  }

  /** For the entitlement setting: "#TOKEN#" stands for the token. */
  public String entitlementUrl() {
    return baseUrl() + "/entitlements/#TOKEN#.json";
  }

  /** The paths (with their query) requested so far, in order. */
  public List<String> requests() {
    return new ArrayList<>(requests);
  }

  /** The beacons of an event received so far, e.g. "impression" or "complete": their ad ids. */
  public List<String> beacons(String event) {
    List<String> found = new ArrayList<>();
    for (String request : requests) {
      if (request.startsWith("/beacon/" + event + "?")) {
        found.add(query(request.substring(request.indexOf('?') + 1)).get("ad"));
      }
    }
    return found;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String rawQuery = exchange.getRequestURI().getRawQuery();
    requests.add(path + (rawQuery != null ? "?" + rawQuery : ""));
    Map<String, String> query = query(rawQuery);
    String[] parts = path.substring(1).split("/");
    try {
      if (path.equals("/vast")) {
        send(exchange, 200, "application/xml", vast(tags.get(String.valueOf(query.get("tag")))));
      } else if (path.equals("/wrapper") && query.containsKey("tag")) {
        String tag = query.get("tag");
        send(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\">"
            + "<Ad id=\"wrapper-" + tag + "\"><Wrapper><AdSystem>Stand-in ads</AdSystem>"
            + "<VASTAdTagURI><![CDATA[" + vastUrl(tag) + "]]></VASTAdTagURI>"
            + "<Impression><![CDATA[" + baseUrl() + "/beacon/impression?ad=wrapper-" + tag + "]]></Impression>"
            + "</Wrapper></Ad></VAST>");
      } else if (path.equals("/vmap") && schedules.containsKey(String.valueOf(query.get("schedule")))) {
        send(exchange, 200, "application/xml", vmap(schedules.get(query.get("schedule"))));
      } else if (parts.length == 2 && parts[0].equals("media") && parts[1].endsWith(".wav")
          && ads.containsKey(parts[1].substring(0, parts[1].length() - 4))) {
        send(exchange, 200, "audio/wav", VideoContentStandIn.wav(ads.get(parts[1].substring(0, parts[1].length() - 4)).seconds));
      } else if (parts.length == 2 && parts[0].equals("beacon")) {
        send(exchange, 200, "text/plain", "");
      } else if (parts.length == 2 && parts[0].equals("entitlements") && parts[1].endsWith(".json")
          && entitlements.containsKey(parts[1].substring(0, parts[1].length() - 5))) {
        send(exchange, 200, "application/json", "{\"canPlayAds\":"
            + entitlements.get(parts[1].substring(0, parts[1].length() - 5)) + "}");
      } else if (parts.length == 2 && parts[0].equals("dai") && parts[1].equals("stream")) {
        String key = query.containsKey("assetKey") ? query.get("assetKey") : query.get("videoId");
        if (key == null || !streams.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        send(exchange, 200, "application/json", stream(streams.get(key)));
      } else {
        throw new IllegalArgumentException();
      }
    } catch (IllegalArgumentException e) {
      send(exchange, 404, "text/plain", "not found");
    }
  }

  private String vast(List<String> adIds) {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\">");
    if (adIds != null) {
      int sequence = 1;
      for (String id : adIds) {
        Ad ad = ads.get(id);
        String beacon = baseUrl() + "/beacon/";
        xml.append("<Ad id=\"").append(ad.id).append('"');
        if (adIds.size() > 1) {
          xml.append(" sequence=\"").append(sequence++).append('"');
        }
        xml.append("><InLine><AdSystem>Stand-in ads</AdSystem><AdTitle>").append(ad.title).append("</AdTitle>")
            .append("<Error><![CDATA[").append(beacon).append("error?ad=").append(ad.id).append("&code=[ERRORCODE]]]></Error>")
            .append("<Impression><![CDATA[").append(beacon).append("impression?ad=").append(ad.id).append("]]></Impression>")
            .append("<Creatives><Creative id=\"").append(ad.id).append("-linear\">")
            .append("<UniversalAdId idRegistry=\"stand-in\" idValue=\"").append(ad.id).append("\">").append(ad.id).append("</UniversalAdId>")
            .append("<Linear");
        if (ad.skipOffset >= 0) {
          xml.append(" skipoffset=\"").append(time(ad.skipOffset)).append('"');
        }
        xml.append("><Duration>").append(time(ad.seconds)).append("</Duration><TrackingEvents>");
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause",
            "resume", "skip"}) {
          xml.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(beacon).append(event)
              .append("?ad=").append(ad.id).append("]]></Tracking>");
        }
        xml.append("</TrackingEvents><VideoClicks><ClickThrough><![CDATA[").append(baseUrl()).append("/click/")
            .append(ad.id).append("]]></ClickThrough></VideoClicks><MediaFiles>")
            .append("<MediaFile delivery=\"progressive\" type=\"audio/wav\"><![CDATA[").append(baseUrl())
            .append("/media/").append(ad.id).append(".wav]]></MediaFile></MediaFiles></Linear></Creative></Creatives>")
            .append("</InLine></Ad>");
      }
    }
    return xml.append("</VAST>").toString();
  }

  private String vmap(Map<Integer, String> breaks) {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">");
    for (Map.Entry<Integer, String> adBreak : breaks.entrySet()) {
      int offset = adBreak.getKey();
      String timeOffset = offset == 0 ? "start" : offset < 0 ? "end" : time(offset);
      xml.append("<vmap:AdBreak timeOffset=\"").append(timeOffset).append("\" breakType=\"linear\" breakId=\"")
          .append(adBreak.getValue()).append("\"><vmap:AdSource id=\"").append(adBreak.getValue())
          .append("\" allowMultipleAds=\"true\" followRedirects=\"true\"><vmap:AdTagURI templateType=\"vast3\"><![CDATA[")
          .append(vastUrl(adBreak.getValue())).append("]]></vmap:AdTagURI></vmap:AdSource></vmap:AdBreak>");
    }
    return xml.append("</vmap:VMAP>").toString();
  }

  private String stream(Stream stream) {
    StringBuilder json = new StringBuilder("{\"streamUrl\":\"").append(stream.url).append("\",\"cuePoints\":[");
    String separator = "";
    for (Map.Entry<Integer, List<String>> adBreak : stream.breaks.entrySet()) {
      int length = 0;
      StringBuilder adsJson = new StringBuilder();
      for (String id : adBreak.getValue()) {
        Ad ad = ads.get(id);
        adsJson.append(length > 0 ? "," : "").append("{\"id\":\"").append(ad.id).append("\",\"title\":\"")
            .append(ad.title).append("\",\"adSystem\":\"Stand-in ads\",\"duration\":").append(ad.seconds).append('}');
        length += ad.seconds;
      }
      json.append(separator).append("{\"start\":").append(adBreak.getKey()).append(",\"end\":")
          .append(adBreak.getKey() + length).append(",\"ads\":[").append(adsJson).append("]}");
      separator = ",";
    }
    return json.append("]}").toString();
  }

  private static String time(int seconds) {
    return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
  }

  private static Map<String, String> query(String rawQuery) {
    Map<String, String> values = new LinkedHashMap<>();
    if (rawQuery != null) {
      for (String pair : rawQuery.split("&")) {
        int equals = pair.indexOf('=');
        String key = equals < 0 ? pair : pair.substring(0, equals);
        String value = equals < 0 ? "" : pair.substring(equals + 1);
        values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
      }
    }
    return values;
  }

  private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
    send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
