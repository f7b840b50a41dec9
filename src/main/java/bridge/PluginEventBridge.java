/*
 * Routes one plugin's page events to native dispatchers by changing only the object the generated
 * script listens on.
 */
package bridge;

import android.os.Handler;
import android.webkit.WebView;

import app.event.parse.EventParser;
import app.player.events.EventDispatcher;

/**
 * The handler for the events of one of the page's plugins ("related", "sharing").
 */
public class PluginEventBridge<T extends Enum<T> & events.PlayerEvent> extends JavascriptEventBridge<T> {
    private final String pluginName;

    public PluginEventBridge(Handler eventHandler, Handler handler, WebView webView, String name,
                             Class<T> eventTypes, EventParser<T> parser, EventDispatcher<T>[] dispatchers,
                             String pluginName) {
        super(eventHandler, handler, webView, name, eventTypes, parser, dispatchers);
        this.pluginName = pluginName;
    }

    /**
     * The base getScript uses this as the listener target, so pluginName "related" yields
     * playerInstance.getPlugin('related').on(...) for each event type.
     */
    @Override
    protected String getSource() {
        return String.format("playerInstance.getPlugin('%s')", pluginName);
    }
}
