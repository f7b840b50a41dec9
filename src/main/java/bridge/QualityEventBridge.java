package bridge;

import android.os.Handler;
import android.webkit.WebView;

import app.event.parse.EventParser;
import app.player.events.EventDispatcher;
import events.QualityEvent;

/**
 * The handler for quality events; it also keeps the native player's current track controller.
 */
public class QualityEventBridge extends JavascriptEventBridge<QualityEvent> {
    public Object trackController;

    public QualityEventBridge(Handler eventHandler, Handler handler, WebView webView, String name,
                              EventParser<QualityEvent> parser, EventDispatcher<QualityEvent>[] dispatchers) {
        super(eventHandler, handler, webView, name, QualityEvent.class, parser, dispatchers);
    }
}
