/*
 * Gives several handlers one shared bridge for sending page script.
 */
package app.playerbridge;

import webbridge.AdEventSender;

public final class ScriptBridgeHolder {
    public final AdEventSender bridge;

    public ScriptBridgeHolder(AdEventSender bridge) {
        this.bridge = bridge;
    }
}
