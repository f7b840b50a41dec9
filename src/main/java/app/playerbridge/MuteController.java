package app.playerbridge;

import webbridge.AdEventSender;
import webbridge.PlayerController;

public final class MuteController {
    public final AdEventSender bridge;
    private final PlayerController muteState;

    public MuteController(AdEventSender bridge, PlayerController muteState) {
        this.bridge = bridge;
        this.muteState = muteState;
    }

    /**
     * Sends the mute call to the page, then records the same flag on the controller through
     * setMuted. For example, true sends playerInstance.setMute(true);.
     */
    public final void setMuted(boolean muted) {
        boolean shouldMute = muted;
        String callbackFunction = String.format("playerInstance.setMute(" + "%s);", shouldMute);
        bridge.sendAdEvent(callbackFunction, true, true);
        muteState.setMuted(shouldMute);
    }
}
