/*
 * Checks whether the last dot-separated part of a URL contains ".xml".
 */
package app.feed;

public final class UrlUtils {
  public static boolean isXmlUrl(String urlString) {
    final String ext;
    if (urlString.contains(".")) {
      ext = urlString.substring(urlString.lastIndexOf("."));
    } else {
      ext = null;
    }
    // With no dot, ext stays null and the first test short-circuits, so contains is never called
    // on null.
    return urlString.contains(".") && ext.contains(".xml");
  }
}
