/*
 * Passes a quality index to the page without any range check; setQuality(2) sends
 * playerInstance.setCurrentQuality(2); through the bridge.
 */
package app.playerbridge;

import webbridge.AdEventSender;

public final class QualitySelector {
    public final AdEventSender bridge;

    public QualitySelector(AdEventSender bridge) {
        this.bridge = bridge;
    }

    public final void setQuality(int quality) {
        String callbackFunction = String.format("setCurrentQuality(" + "%s);", quality);
        String js = String.format("playerInstance.%s", callbackFunction);
        bridge.sendAdEvent(js, true, true);
    }
}
