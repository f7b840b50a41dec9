/*
 * Sends a close event with an empty payload to the JavaScript player, as
 * playerInstance.trigger('close', {});.
 */
package player.events;

import webbridge.AdEventSender;

public final class CloseEvents {
    public final AdEventSender bridge;

    public CloseEvents(AdEventSender bridge) {
        this.bridge = bridge;
    }

    public final void sendClose() {
        String script = String.format("trigger('%s', %s);", "close", "{}");
        bridge.sendAdEvent(String.format("playerInstance.%s", script), true, true);
    }
}
