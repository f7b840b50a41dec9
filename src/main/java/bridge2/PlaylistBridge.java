/*
 * Turns playlist commands into JavaScript calls on playerInstance and hands each one to the ad
 * event sender with both flags set.
 */
package bridge2;

import playlist.PlaylistController;

import webbridge.AdEventSender;

public final class PlaylistBridge implements PlaylistController {
    private final AdEventSender evaluator;

    public PlaylistBridge(AdEventSender evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public final void playlistItem(int index) {
        // For index 3 this sends "playerInstance.playlistItem(3);".
        String statement = String.format("playlistItem(%s);", index);
        evaluator.sendAdEvent(String.format("playerInstance.%s", statement), true, true);
    }

    @Override
    public final void next() {
        String statement = "next();";
        evaluator.sendAdEvent(String.format("playerInstance.%s", statement), true, true);
    }
}
