/*
 * Sends named events into a WebView with zero to four string values, picking the method by value
 * count, and hands out a PlaylistEventListener.
 */
package webbridge;

public interface WebViewBridge {
    PlaylistEventListener getPlaylistListener();

    void sendEvent(String event);

    void sendEventWithValue(String event, String value);

    void sendEventWithTwoValues(String event, String first, String second);

    void sendDetailedEvent(String event, String first, String second, String third, String fourth);

    void sendStateEvent(String event, String first, String second, String third);
}
