// Stands in for the video platform's content servers (media files, HLS streams, related feeds), on 127.0.0.1.
package standin;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import app.player.PlayerExampleActivity;

/**
 * Clips are held in memory (id, title, length in seconds). Every answer is computed from them:
 * <ul>
 * <li>GET /media/{id}.wav: the clip as 16-bit mono PCM, a 440 Hz tone of the clip's length;</li>
 * <li>GET /hls/{id}/master.m3u8: two variants (64 and 128 kbit/s); /hls/{id}/{kbps}/index.m3u8: the
 * clip in 2-second segments; /hls/{id}/{kbps}/{n}.mp3: a segment of silent MPEG audio frames; a clip given a
 * program start has its date as EXT-X-PROGRAM-DATE-TIME before the first segment and each of its date ranges as
 * EXT-X-DATERANGE (START-DATE = program start + the range's second) before the segment that holds it;</li>
 * <li>GET /text/{name}.vtt: a WebVTT file put under that name;</li>
 * <li>GET /feeds/{id}.json and /feeds/{id}.xml (RSS): the related feed of a clip, every other clip.</li>
 * </ul>
 * An unknown clip or path answers 404.
 */
public class VideoContentStandIn {
  private static final int SEGMENT_SECONDS = 2;
  private final Map<String, Clip> clips = new ConcurrentHashMap<>();
  private final List<String> order = new CopyOnWriteArrayList<>();
  private final Map<String, Long> programStarts = new ConcurrentHashMap<>();
  private final Map<String, List<String[]>> dateRanges = new ConcurrentHashMap<>();
  private final Map<String, String> texts = new ConcurrentHashMap<>();
  private HttpServer server;

  /** A clip the servers hold. */
  public static final class Clip {
    public final String id;
    public final String title;
    public final int seconds;

    Clip(String id, String title, int seconds) {
      this.id = id;
      this.title = title;
      this.seconds = seconds;
    }
  }

  /** For the launcher: starts a server with three clips and makes the example play the first. */
  public static void setUp(Context context) throws IOException {
    VideoContentStandIn standIn = new VideoContentStandIn().start();
    standIn.putClip("c1", "First clip", 6);
    standIn.putClip("c2", "Second clip", 4);
    standIn.putClip("c3", "Third clip", 8);
    PlayerExampleActivity.defaultFile = standIn.mediaUrl("c1");
  }

  public synchronized VideoContentStandIn start() throws IOException {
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

  public void putClip(String id, String title, int seconds) {
    if (clips.put(id, new Clip(id, title, seconds)) == null) {
      order.add(id);
    }
  }

  /** The clip's stream carries program date-times from this start (milliseconds since 1970). */
  public void putProgramStart(String id, long startMs) {
    programStarts.put(id, startMs);
  }

  /** A date range of the clip's stream, from second {@code at} for {@code seconds} (needs a program start). */
  public void putDateRange(String id, String rangeId, int at, int seconds) {
    dateRanges.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>())
        .add(new String[]{rangeId, String.valueOf(at), String.valueOf(seconds)});
  }

  /** Serves a WebVTT text (captions, chapters) under /text/{name}.vtt and returns its URL. */
  public String putText(String name, String webVtt) {
    texts.put(name, webVtt);
    return baseUrl() + "/text/" + name + ".vtt";
  }

  public String mediaUrl(String id) {
    return baseUrl() + "/media/" + id + ".wav";
  }

  public String hlsUrl(String id) {
    return baseUrl() + "/hls/" + id + "/master.m3u8";
  }

  public String feedUrl(String id, String format) {
    return baseUrl() + "/feeds/" + id + "." + format;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
    try {
      if (!"GET".equals(exchange.getRequestMethod())) {
        send(exchange, 405, "text/plain", bytes("GET only"));
      } else if (parts.length == 2 && parts[0].equals("media") && parts[1].endsWith(".wav")) {
        Clip clip = clip(parts[1].substring(0, parts[1].length() - 4));
        send(exchange, 200, "audio/wav", wav(clip.seconds));
      } else if (parts.length == 3 && parts[0].equals("hls") && parts[2].equals("master.m3u8")) {
        clip(parts[1]);
        send(exchange, 200, "application/vnd.apple.mpegurl", bytes("#EXTM3U\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.34\"\n64/index.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=128000,CODECS=\"mp4a.40.34\"\n128/index.m3u8\n"));
      } else if (parts.length == 4 && parts[0].equals("hls") && parts[3].equals("index.m3u8")) {
        Clip clip = clip(parts[1]);
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
            + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        Long programStart = programStarts.get(clip.id);
        for (int n = 0; n * SEGMENT_SECONDS < clip.seconds; n++) {
          if (programStart != null) {
            if (n == 0) {
              playlist.append("#EXT-X-PROGRAM-DATE-TIME:").append(isoDate(programStart)).append('\n');
            }
            for (String[] range : dateRanges.getOrDefault(clip.id, List.of())) {
              int at = Integer.parseInt(range[1]);
              if (at / SEGMENT_SECONDS == n) {
                playlist.append("#EXT-X-DATERANGE:ID=\"").append(range[0]).append("\",START-DATE=\"")
                    .append(isoDate(programStart + at * 1000L)).append("\",PLANNED-DURATION=").append(range[2])
                    .append(".0\n");
              }
            }
          }
          int length = Math.min(SEGMENT_SECONDS, clip.seconds - n * SEGMENT_SECONDS);
          playlist.append("#EXTINF:").append(length).append(".0,\n").append(n).append(".mp3\n");
        }
        playlist.append("#EXT-X-ENDLIST\n");
        send(exchange, 200, "application/vnd.apple.mpegurl", bytes(playlist.toString()));
      } else if (parts.length == 4 && parts[0].equals("hls") && parts[3].endsWith(".mp3")) {
        Clip clip = clip(parts[1]);
        int kbps = Integer.parseInt(parts[2]);
        int n = Integer.parseInt(parts[3].substring(0, parts[3].length() - 4));
        if (n * SEGMENT_SECONDS >= clip.seconds || (kbps != 64 && kbps != 128)) {
          throw new IllegalArgumentException();
        }
        send(exchange, 200, "audio/mpeg", silentMpegAudio(kbps, Math.min(SEGMENT_SECONDS, clip.seconds - n * SEGMENT_SECONDS)));
      } else if (parts.length == 2 && parts[0].equals("text") && parts[1].endsWith(".vtt")
          && texts.containsKey(parts[1].substring(0, parts[1].length() - 4))) {
        send(exchange, 200, "text/vtt", bytes(texts.get(parts[1].substring(0, parts[1].length() - 4))));
      } else if (parts.length == 2 && parts[0].equals("feeds") && parts[1].endsWith(".json")) {
        Clip clip = clip(parts[1].substring(0, parts[1].length() - 5));
        send(exchange, 200, "application/json", bytes(jsonFeed(clip)));
      } else if (parts.length == 2 && parts[0].equals("feeds") && parts[1].endsWith(".xml")) {
        Clip clip = clip(parts[1].substring(0, parts[1].length() - 4));
        send(exchange, 200, "application/rss+xml", bytes(rssFeed(clip)));
      } else {
        throw new IllegalArgumentException();
      }
    } catch (IllegalArgumentException e) {
      send(exchange, 404, "text/plain", bytes("not found"));
    }
  }

  private Clip clip(String id) {
    Clip clip = clips.get(id);
    if (clip == null) {
      throw new IllegalArgumentException(id);
    }
    return clip;
  }

  private String jsonFeed(Clip of) {
    StringBuilder json = new StringBuilder("{\"title\":\"Related to " + of.title + "\",\"playlist\":[");
    String separator = "";
    for (String id : order) {
      if (!id.equals(of.id)) {
        Clip clip = clips.get(id);
        json.append(separator).append("{\"mediaid\":\"").append(clip.id).append("\",\"title\":\"").append(clip.title)
            .append("\",\"file\":\"").append(mediaUrl(clip.id)).append("\",\"duration\":").append(clip.seconds).append('}');
        separator = ",";
      }
    }
    return json.append("]}").toString();
  }

  private String rssFeed(Clip of) {
    StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Related to "
        + of.title + "</title>");
    for (String id : order) {
      if (!id.equals(of.id)) {
        Clip clip = clips.get(id);
        rss.append("<item><title>").append(clip.title).append("</title><guid>").append(clip.id)
            .append("</guid><media:content url=\"").append(mediaUrl(clip.id)).append("\" duration=\"")
            .append(clip.seconds).append("\"/></item>");
      }
    }
    return rss.append("</channel></rss>").toString();
  }

  private static String isoDate(long ms) {
    return java.time.Instant.ofEpochMilli(ms).toString();
  }

  /** A 440 Hz tone, 8 kHz 16-bit mono PCM in a RIFF/WAVE file. */
  static byte[] wav(int seconds) {
    int rate = 8000;
    int samples = rate * seconds;
    ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
    out.writeBytes(bytes("RIFF"));
    le(out, 36 + samples * 2, 4);
    out.writeBytes(bytes("WAVEfmt "));
    le(out, 16, 4);
    le(out, 1, 2);
    le(out, 1, 2);
    le(out, rate, 4);
    le(out, rate * 2, 4);
    le(out, 2, 2);
    le(out, 16, 2);
    out.writeBytes(bytes("data"));
    le(out, samples * 2, 4);
    for (int i = 0; i < samples; i++) {
      le(out, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)), 2);
    }
    return out.toByteArray();
  }

  /**
   * MPEG-1 layer III frames at 44.1 kHz (1152 samples each) whose side information is all zero,
   * which decode to silence.
   */
  static byte[] silentMpegAudio(int kbps, int seconds) {
    int bitrateIndex = kbps == 64 ? 5 : 9;
    int frameLength = 144 * kbps * 1000 / 44100;
    int frames = (int) Math.ceil(seconds * 44100 / 1152.0);
    ByteArrayOutputStream out = new ByteArrayOutputStream(frames * frameLength);
    for (int f = 0; f < frames; f++) {
      byte[] frame = new byte[frameLength];
      frame[0] = (byte) 0xFF;
      frame[1] = (byte) 0xFB;
      frame[2] = (byte) (bitrateIndex << 4);
      frame[3] = (byte) 0xC0;
      out.writeBytes(frame);
    }
    return out.toByteArray();
  }

  private static void le(ByteArrayOutputStream out, int value, int size) {
    for (int i = 0; i < size; i++) {
      out.write((value >> (8 * i)) & 0xFF);
    }
  }

  private static byte[] bytes(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
