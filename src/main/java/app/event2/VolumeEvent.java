/*
 * Carries one volume level as a double, stored without clamping it to any range.
 */
package app.event2;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.NonNull;

public class VolumeEvent extends PlayerEvent {
    private final double volume;

    public VolumeEvent(@NonNull PlayerApi player,
                       double volume) {
        super(player);
        this.volume = volume;
    }

    public double getVolume() {
        return volume;
    }
}
