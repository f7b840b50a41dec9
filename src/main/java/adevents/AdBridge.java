/*
 * Forwards each native ad callback to the page's player as one script call. The call is
 * playerInstance.trigger with an event name and the payload, handed to the AdEventSender. Each
 * public method only picks the event name, and trigger builds the script.
 */
package adevents;

import webbridge.AdEventSender;

/**
 * Hands the native ad clients' events to the page's player as its own ad events, each with the
 * JSON payload the ad event reporters build.
 */
public class AdBridge {
    private final AdEventSender sender;

    public AdBridge(AdEventSender sender) {
        this.sender = sender;
    }

    /**
     * The event name goes inside single quotes, but the payload is pasted in bare, so it must
     * already be a script expression such as a JSON object. For example, adClick("{\"x\":1}")
     * sends playerInstance.trigger('adClick', {"x":1});.
     */
    private void trigger(String event, String payload) {
        sender.sendAdEvent("playerInstance.trigger('" + event + "', " + payload + ");", true, true);
    }

    /**
     * The generic callback is reported as an adImpression.
     */
    public void onAdEvent(String payload) {
        trigger("adImpression", payload);
    }

    public void onProgress(String payload) {
        trigger("adTime", payload);
    }

    public void onError(String payload) {
        trigger("adError", payload);
    }

    public void onPlaying(String payload) {
        trigger("adPlay", payload);
    }

    public void onPaused(String payload) {
        trigger("adPause", payload);
    }

    public void adLoaded(String payload) {
        trigger("adLoaded", payload);
    }

    public void adComplete(String payload) {
        trigger("adComplete", payload);
    }

    public void adClick(String payload) {
        trigger("adClick", payload);
    }

    public void adSkipped(String payload) {
        trigger("adSkipped", payload);
    }

    public void adBreakStart(String payload) {
        trigger("adBreakStart", payload);
    }

    public void adBreakEnd(String payload) {
        trigger("adBreakEnd", payload);
    }

    /**
     * The page's event name is adViewableImpression, not the method's name.
     */
    public void adViewable(String payload) {
        trigger("adViewableImpression", payload);
    }
}
