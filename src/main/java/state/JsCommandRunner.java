/*
 * Turns each bridge event into one JavaScript call string and hands it to the ad event sender.
 * Every send method is a thin wrapper over call and differs only in how many string arguments it
 * passes.
 */
package state;

import webbridge.AdEventSender;
import webbridge.PlaylistEventListener;
import webbridge.WebViewBridge;

/**
 * Calls the page's functions for the native players' events: the event names the function, the
 * values are its string arguments.
 */
public final class JsCommandRunner implements WebViewBridge {
    private final AdEventSender sender;
    private final PlaylistEventListener playlistListener;

    public JsCommandRunner(AdEventSender sender, PlaylistEventListener playlistListener) {
        this.sender = sender;
        this.playlistListener = playlistListener;
    }

    /**
     * The values are joined with a comma and a space. For example,
     * sendEventWithTwoValues("onSeek", "3", "10") becomes onSeek("3", "10"); and
     * sendEvent("ready") becomes ready(); with empty parentheses.
     */
    private void call(String function, String... values) {
        StringBuilder args = new StringBuilder();
        for (String value : values) {
            if (args.length() > 0) {
                args.append(", ");
            }
            // JSONObject.quote escapes quotes and control characters, so each value stays one
            // string literal.
            args.append(org.json.JSONObject.quote(value));
        }
        sender.sendAdEvent(String.format("%s(%s);", function, args), true, true);
    }

    @Override
    public PlaylistEventListener getPlaylistListener() {
        // Returned as given at construction; this class never calls it itself.
        return playlistListener;
    }

    @Override
    public void sendEvent(String event) {
        call(event);
    }

    @Override
    public void sendEventWithValue(String event, String value) {
        call(event, value);
    }

    @Override
    public void sendEventWithTwoValues(String event, String first, String second) {
        call(event, first, second);
    }

    @Override
    public void sendDetailedEvent(String event, String first, String second, String third, String fourth) {
        call(event, first, second, third, fourth);
    }

    @Override
    public void sendStateEvent(String event, String first, String second, String third) {
        call(event, first, second, third);
    }
}
