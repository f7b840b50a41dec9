/*
 * Watches the web view's console and, until the player signals ready, turns error-level messages
 * from known script files into player errors or warnings with fixed codes. The constructor
 * subscribes to the setup dispatcher's ready event, and that callback sets a flag that silences
 * all later reporting for as long as this object lives. Every message still goes on to the base
 * handler afterwards. A blank transparent poster also replaces the web view's default video image.
 */
package webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import bridge.ErrorEventBridge;

import app.player.events.SetupEventDispatcher;

import app.event2.SeekEvent;


import app.listeners.PlaylistListeners;

/**
 * Reports console errors from the player's scripts as player errors or warnings until the
 * player is ready.
 */
public final class ConsoleErrorHandler extends WebChromeClient implements PlaylistListeners.PlaylistScrollListener {

    public final ErrorEventBridge playerEvents;
    /**
     * Once set to true it is never reset, so reporting stops for good after the first ready event.
     */
    private boolean silenced = false;

    public ConsoleErrorHandler(SetupEventDispatcher setup, ErrorEventBridge bridge) {
        this.playerEvents = bridge;
        setup.addListener(events.SetupEvent.READY, this);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A 100 by 100 bitmap cleared to transparent is returned in place of the default poster
        // image.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        return bitmap;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (!silenced) {
            switch (consoleMessage.messageLevel()) {

                case ERROR:
                    // Source ids are matched by substring in the listed order, so the first file
                    // name found decides the report; a source not listed reports nothing.
                    String src = consoleMessage.sourceId();

                    if (src.contains("html5_provider_mobile.js")) {
                        // Core playback scripts send errors with 104xxx codes, while optional
                        // components send only warnings with 304xxx codes.
                        playerEvents.sendError("Sorry, the video player failed to load", null, 104001);
                    } else if (src.contains("casting-provider-sdk.js")) {
                        playerEvents.sendWarningWithCode("Failed to load a component of the player", 304002);
                    } else if (src.contains("casting-plugin-sdk.js")) {
                        playerEvents.sendWarningWithCode("Failed to load a component of the player", 304003);
                    } else if (src.contains("dai-plugin-sdk.js")) {
                        playerEvents.sendWarningWithCode("Failed to load a component of the player", 304004);
                    } else if (src.contains("ima-plugin-sdk.js")) {
                        playerEvents.sendWarningWithCode("Failed to load a component of the player", 304005);
                    } else if (src.contains("related.js")) {
                        playerEvents.sendWarningWithCode("Failed to load a component of the player", 304006);
                    } else if (src.contains("mobile_workarounds.js")) {
                        playerEvents.sendWarningWithCode("Failed to load a component of the player", 304007);
                    } else if (src.contains("native-playlistItem-callback.js")) {
                        playerEvents.sendError("Sorry, the video player failed to load", null, 104009);
                    } else if (src.contains("native_provider_pool.js")) {
                        playerEvents.sendError("Sorry, the video player failed to load", null, 104010);
                    }
                    break;
                // Warning, tip, log and other levels are ignored.
                case WARNING:
                    break;
                case TIP:
                    break;
                case LOG:
                    break;
                default:
                    break;
            }
        }

        // Handing back the base result leaves every message, reported or not, to the web view's
        // normal console handling.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReady(SeekEvent evt) {
        silenced = true;
    }
}
