package bridge;

import android.os.Handler;
import android.webkit.WebView;

import app.event.parse.EventParser;
import app.player.events.EventDispatcher;
import events.MetadataEvent;

/**
 * The handler for metadata events; the native player reports the metadata it reads through it.
 */
public class PlayerEventBridge extends JavascriptEventBridge<MetadataEvent> {

    public PlayerEventBridge(Handler eventHandler, Handler handler, WebView webView, String name,
                             EventParser<MetadataEvent> parser, EventDispatcher<MetadataEvent>[] dispatchers) {
        super(eventHandler, handler, webView, name, MetadataEvent.class, parser, dispatchers);
    }

    public void dispatchMetaEvent(app.event2.MetadataEvent event) {
        dispatch(MetadataEvent.META, event);
    }
}
