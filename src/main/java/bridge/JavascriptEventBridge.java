package bridge;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jwplayer.pub.api.PlayerApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.parse.EventParser;
import app.event2.PlayerEvent;
import app.player.events.EventDispatcher;

/**
 * The page's handler for one group of events. Registered on the WebView under its name, it takes
 * each event the page reports (its name and JSON), parses it and hands the result to every
 * dispatcher it was given.
 */
public class JavascriptEventBridge<T extends Enum<T> & events.PlayerEvent>
        implements ScriptProvider, PlayerApi.PluginListener {
    private final Handler eventHandler;
    protected final String name;
    private final Class<T> eventTypes;
    protected final EventParser<T> parser;
    private final EventDispatcher<T>[] dispatchers;

    public JavascriptEventBridge(Handler eventHandler, Handler handler, WebView webView, String name,
                                 Class<T> eventTypes, EventParser<T> parser, EventDispatcher<T>[] dispatchers) {
        this.eventHandler = eventHandler;
        this.name = name;
        this.eventTypes = eventTypes;
        this.parser = parser;
        this.dispatchers = dispatchers;
        handler.post(() -> webView.addJavascriptInterface(this, name));
    }

    /**
     * Called by the page on its own thread; the event is parsed and dispatched on the event
     * handler's thread.
     */
    @JavascriptInterface
    public void onEvent(String eventName, String json) {
        eventHandler.post(() -> handleEvent(eventName, json));
    }

    private void handleEvent(String eventName, String json) {
        for (T type : eventTypes.getEnumConstants()) {
            if (type.getName().equals(eventName)) {
                try {
                    PlayerEvent event = parser.parse(type, json == null ? new JSONObject() : new JSONObject(json));
                    if (event != null) {
                        dispatch(type, event);
                    }
                } catch (JSONException e) {
                    Log.e(name, "Could not parse " + eventName + " event", e);
                }
                return;
            }
        }
    }

    protected void dispatch(T type, PlayerEvent event) {
        for (EventDispatcher<T> dispatcher : dispatchers) {
            dispatcher.dispatch(type, event);
        }
    }

    protected PlayerApi getPlayer() {
        return parser.getPlayer();
    }

    /**
     * The events are built with the player once it exists.
     */
    @Override
    public void n0(PlayerApi player) {
        parser.setPlayer(player);
    }

    /**
     * The object the page's events come from.
     */
    protected String getSource() {
        return "playerInstance";
    }

    @Override
    public String getScript() {
        StringBuilder script = new StringBuilder();
        for (T type : eventTypes.getEnumConstants()) {
            script.append(String.format("%s.on('%s', function(e) { %s.onEvent('%s', JSON.stringify(e || {})); });",
                    getSource(), type.getName(), name, type.getName()));
        }
        return script.toString();
    }
}
