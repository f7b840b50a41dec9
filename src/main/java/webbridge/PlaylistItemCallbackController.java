/*
 * Bridges playlist item clicks from JavaScript in a WebView to a PlaylistItemClickListener. The
 * constructor posts registration of itself as a JavaScript interface onto the given handler. Each
 * incoming call parses the item JSON and posts the click back to that handler. The listener
 * answers through the inner PlaylistItemActions, whose select, close and skip turn into
 * PlaylistEventListener calls: a selected item as JSON text, and close as null.
 */
package webbridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import androidx.annotation.NonNull;
import app.json.PlaylistItemJson;
import app.listeners.PlaylistListeners.PlaylistItemClickListener;
import app.listeners.PlaylistListeners.PlaylistItemClickListener.PlaylistItemActions;

import org.json.JSONException;

public final class PlaylistItemCallbackController {
    private final String callbackName = "SDKPlaylistItemCallbackController";
    @NonNull
    private final Handler handler;
    public final PlaylistEventListener playlistCallback;
    public PlaylistItemClickListener playlistItemListener;
    final PlaylistItemJson playlistItemConverter;
    private PlaylistItemActions itemListener = new PlaylistItemActions() {
        @Override
        public final void onSelect(PlaylistItem item) {
            PlaylistItemCallbackController.this.playlistCallback.onPlaylistItem(PlaylistItemCallbackController.this.playlistItemConverter.toJson(item).toString());
        }

        @Override
        public final void onClose() {
            // Close reports no item by passing null, the same signal sent when no click listener
            // is set.
            PlaylistItemCallbackController.this.playlistCallback.onPlaylistItem((String)null);
        }

        @Override
        public final void skip() {
            PlaylistItemCallbackController.this.playlistCallback.onSkip();
        }
    };

    public PlaylistItemCallbackController(Handler jsHandler, WebView webView, PlaylistEventListener playlistCallbackController, PlaylistItemJson playlistItemConverter) {
        this.handler = jsHandler;
        this.playlistCallback = playlistCallbackController;
        this.playlistItemConverter = playlistItemConverter;
        // Registration runs when the handler gets to the posted task, not during construction.
        this.handler.post(() -> {
            this.registerJavascriptInterface(webView);
        });
    }

    /**
     * Runs on a WebView background thread rather than the handler's, so the click is posted to the
     * handler before it reaches the listener.
     */
    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(final String metadata, final int itemPosition) {
        PlaylistItem parsedMetadata = null;
        // With no click listener set, the item is not parsed and the callback gets null at once,
        // on the calling thread.
        if (this.playlistItemListener != null) {
            try {
                parsedMetadata = this.playlistItemConverter.parsePlaylistItem(metadata);
            } catch (JSONException e) {
                // An unparsable item is passed on as null.
            }

            // Copied into an effectively final local so the lambda can capture it.
            PlaylistItem item = parsedMetadata;
            // dispatchItem reads playlistItemListener again when the task runs, so it must still
            // be set at that point.
            this.handler.post(() -> {
                this.dispatchItem(item, itemPosition);
            });
        } else {
            this.playlistCallback.onPlaylistItem((String)null);
        }

    }

    private void dispatchItem(PlaylistItem item, int index) {
        this.playlistItemListener.onItemClick(this.itemListener, item, index);
    }

    private void registerJavascriptInterface(WebView webView) {
        // This name is the global object that page scripts call, and it matches the callbackName
        // field.
        webView.addJavascriptInterface(this, "SDKPlaylistItemCallbackController");
    }
}
