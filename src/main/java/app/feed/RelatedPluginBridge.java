/*
 * Implements RelatedPlayerApi by building JavaScript snippets for the player page and sending each
 * through sendAdEvent with both flags true.
 */
package app.feed;

import plugins.RelatedPlayerApi;
import webbridge.AdEventSender;

public final class RelatedPluginBridge implements RelatedPlayerApi {
    private final AdEventSender playerApi;

    public RelatedPluginBridge(AdEventSender adEventSender) {
        this.playerApi = adEventSender;
    }

    @Override
    public final void setOpen(boolean open) {
        String actio = open ? "open" : "close";
        playerApi.sendAdEvent(
                String.format("var relatedPlugin = playerInstance.getPlugin('related');" +
                        "if (relatedPlugin) relatedPlugin.%s();", actio), true, true);
    }

    @Override
    public final void triggerEvent(String event, String data) {
        // event is wrapped in single quotes, but data goes in unquoted, so it must already be a
        // JavaScript value such as the JSON text FeedTracker produces.
        final String script = "playerInstance.plugins.related.trigger('" + event + "'," + data + ");";
        playerApi.sendAdEvent(script, true, true);
    }

    @Override
    public final void notifyReady() {
        playerApi.sendAdEvent("playerInstance.trigger('relatedReady', {});", true, true);
    }
}
