/*
 * Builds Volley GET requests for a related-content feed in JSON or XML form and turns each
 * response into a list of PlaylistItem objects. Results go to the listener in two steps:
 * setFeedData first, then onFeedItems. Empty bodies, parse failures and network errors are not
 * thrown. They become coded warnings sent through the error bridge. Each response and error
 * handler then stops the RequestQueue it was given, so a queue serves a single feed request.
 */
package app.feed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import app.json.PlaylistItemJson;
import app.json.PlaylistItemJsonFactory;
import bridge.ErrorEventBridge;

public final class RelatedFeedLoader {
  /**
   * Gets the whole feed as a JSONObject through setFeedData and the parsed items through
   * onFeedItems.
   */
  private RelatedFeedListener callback;
  ErrorEventBridge errorReporter;

  public RelatedFeedLoader(@NonNull RelatedFeedListener callback, @NonNull ErrorEventBridge errorReporter) {
    this.callback = callback;
    this.errorReporter = errorReporter;
  }

  /**
   * Both the success and the error lambda capture this queue and stop it once they are done.
   */
  public final JsonObjectRequest createJsonRequest(final String url, RequestQueue queue) {
    return new JsonObjectRequest(
        Request.Method.GET,
        url,
        null,
        jsonObject -> onJsonResponse(queue, jsonObject),
        error -> onJsonRequestError(queue, error)
    );
  }

  /**
   * Same shape as the JSON request, but the body arrives as a raw string that is parsed as RSS
   * XML.
   */
  public final StringRequest createXmlRequest(final String url, RequestQueue queue) {
    return new StringRequest(
        Request.Method.GET,
        url,
        response -> onXmlResponse(queue, response),
        error -> onStringRequestError(queue, error)
    );
  }

  private void onStringRequestError(RequestQueue queue, VolleyError error) {
    reportVolleyError(error);
    queue.stop();
  }

  private void onXmlResponse(RequestQueue queue, String response) {
    try {
      if (response != null && !response.isEmpty()) {
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        // the feed parser matches tags on their local names, which only a namespace-aware parser reports
        factory.setNamespaceAware(true);
        final SAXParser parser = factory.newSAXParser();
        final XMLReader reader = parser.getXMLReader();
        // External entities of the remote feed are never resolved
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        final RssPlaylistParser rssHandler = new RssPlaylistParser();
        reader.setContentHandler(rssHandler);
        final InputSource source = new InputSource(new StringReader(response));
        source.setEncoding("UTF-8");
        reader.parse(source);
        // The handler fills items during the parse, so they are only read after reader.parse
        // returns.
        final List<PlaylistItem> items = rssHandler.items;
        PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();
        try {
          // XML gives no JSON of its own, so the feed data is built from the parsed items under
          // "feed_data". A JSONException here is only logged, and the items are still delivered.
          final JSONObject gsonData = new JSONObject().put("feed_data", playlistItemJson.toJsonArray(items));
          callback.setFeedData(gsonData);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        callback.onFeedItems(items);
      } else {
        String msg = "Error code: 302602 Related playlist returned is empty";
        errorReporter.sendWarningWithCode(msg, 302602);
      }
    } catch (ParserConfigurationException | SAXException | IOException e) {
      String msg = "Error code: 302601 Related Feed XML Parsing Error";
      errorReporter.sendWarningWithCode(msg, 302601);
    }
    // This runs after success, an empty body and parse errors alike.
    queue.stop();
  }

  /**
   * The raw object goes to setFeedData before parsing, so it is delivered even when "playlist" is
   * missing and warning 302611 follows. A null object delivers nothing and sends no warning.
   */
  private void onJsonResponse (RequestQueue queue, JSONObject jsonObject) {
    if (jsonObject != null) {
      callback.setFeedData(jsonObject);
      PlaylistItemJson playlistItemJson = PlaylistItemJsonFactory.create();
      try {
        final List<PlaylistItem> playlist = playlistItemJson.parsePlaylist(jsonObject.getJSONArray("playlist"));
        callback.onFeedItems(playlist);
      } catch (JSONException e) {
        String msg = "Error code: 302611 Related Feed JSON Parsing Error";
        errorReporter.sendWarningWithCode(msg, 302611);
      }
    }
    queue.stop();
  }

  /**
   * Maps a Volley error to warning codes. A bad URL returns early, while a status error and a
   * timeout are checked separately, so one error can send two warnings.
   */
  private void reportVolleyError (VolleyError error) {
    if (error.getCause() instanceof RuntimeException
        && error.getMessage() != null
        && error.getMessage().contains("Bad URL")) {
      String msg = "Error code: 302003 Related malformed URL";
      errorReporter.sendWarningWithCode(msg, 302003);
      return;
    }
    NetworkResponse networkResponse = error.networkResponse;
    // Only the 400–499 and 500–599 ranges are reported. For example 404 gives 302400 and 503 gives
    // 302599, but 304 sends nothing.
    if (networkResponse != null) {
      if (networkResponse.statusCode >= 400
          && networkResponse.statusCode <= 499) {
        String msg = "Error code: 302400 Related Feed NetworkError";
        errorReporter.sendWarningWithCode(msg, 302400);
      }
      if (error.networkResponse.statusCode >= 500
          && error.networkResponse.statusCode <= 599) {
        String msg = "Error code: 302599 Related Feed NetworkError";
        errorReporter.sendWarningWithCode(msg, 302599);
      }
    }
    // An error with no response that is not a timeout sends no warning at all.
    if (error instanceof TimeoutError) {
      String msg = "Error code: 302001 Related Feed NetworkError";
      errorReporter.sendWarningWithCode(msg, 302001);
    }
  }

  private void onJsonRequestError (RequestQueue queue, VolleyError error) {
    reportVolleyError(error);
    queue.stop();
  }
}
