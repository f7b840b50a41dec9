/*
 * Builds an uncached GET request whose response and error are both discarded; it is sent only once
 * a caller adds it to a Volley request queue.
 */
package app.player;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public final class StringRequests {

   public static StringRequest createRequest(String url) {
      StringRequest preconnectRequest = new StringRequest(Request.Method.GET, url, response -> ignoreResponse(response), error -> ignoreError(error));
      preconnectRequest.setShouldCache(false);
      return preconnectRequest;
   }

   private static void ignoreResponse(String response) {
      // ignore response
   }

   private static void ignoreError(VolleyError error) {
      // ignore error
   }
}
