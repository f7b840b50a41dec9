/*
 * Bitrate selection for a view. Setters switch auto mode, pick a bitrate element and set
 * readiness. LiveData exposes the current element, its label, and a map of elements to flags.
 */
package player;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.HashMap;

import player.events2.PlayerUiElement;

public interface BitrateControls {
    // Set values displayed on the view
    void setReady(Boolean isReady);
    void setAutoBitrate(boolean autoBitrate);
    void setBitrate(PlayerUiElement newBitrate);

    LiveData<Boolean> isAutoBitrate();
    LiveData<Boolean> isReady();
    LiveData<Boolean> isBitrateSelectable();
    LiveData<PlayerUiElement> getBitrate();
    LiveData<String> getBitrateLabel();
    LiveData<HashMap<PlayerUiElement,Boolean>> getBitrateMap();

    /**
     * These expose the quality lock and the active QualityLevel alongside the bitrate state.
     */
    LiveData<Boolean> isQualityLocked();
    LiveData<QualityLevel> getActiveQuality();
}
