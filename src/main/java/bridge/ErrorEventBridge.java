/*
 * Extends the event bridge so native code can push errors and warnings into the same dispatchers
 * as page events, and so a page error can be joined with a native exception registered under its
 * id.
 */
package bridge;

import android.os.Handler;
import android.webkit.WebView;

import app.event.parse.ErrorTracker;
import app.event.parse.EventParser;
import app.event2.ErrorEvent;
import app.event2.PlayerEvent;
import app.event2.WarningEvent;
import app.player.events.EventDispatcher;
import events.PlaybackEvent;
import events.PlayerError;

/**
 * The handler for playback events. Native parts report their errors and warnings through it too.
 * A page error that names a native error's id gets that error's exception.
 */
public class ErrorEventBridge extends JavascriptEventBridge<PlaybackEvent> {
    public final ErrorTracker errorRegistry;

    public ErrorEventBridge(Handler eventHandler, Handler handler, WebView webView, String name,
                            EventParser<PlaybackEvent> parser, EventDispatcher<PlaybackEvent>[] dispatchers,
                            ErrorTracker errorRegistry) {
        super(eventHandler, handler, webView, name, PlaybackEvent.class, parser, dispatchers);
        this.errorRegistry = errorRegistry;
    }

    @Override
    protected void dispatch(PlaybackEvent type, PlayerEvent event) {
        if (event instanceof PlayerError) {
            PlayerError error = (PlayerError) event;
            // The exception is removed rather than just read, so each registered one is attached
            // to at most one event; a page error with no registered id passes on unchanged.
            Exception cause = errorRegistry.errors.remove(error.code2);
            if (cause != null) {
                event = new ErrorEvent(error.getPlayer(), error.getMessage(), cause, error.getCode());
            }
        }
        super.dispatch(type, event);
    }

    /**
     * Called from native code, so dispatch runs on the caller's thread, not the event handler's as
     * it does for events that arrive through onEvent.
     */
    public void sendError(String message, Exception exception, int code) {
        dispatch(PlaybackEvent.ERROR, new ErrorEvent(getPlayer(), message, exception, code));
    }

    public void sendWarning(String message) {
        dispatch(PlaybackEvent.WARNING, new WarningEvent(getPlayer(), message));
    }

    public void sendWarningWithCode(String message, int code) {
        dispatch(PlaybackEvent.WARNING, new WarningEvent(getPlayer(), message, code));
    }
}
