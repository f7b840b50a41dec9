package player.listeners;

import playback.PlaybackPosition;

/**
 * Told when a new native player has been made for the item being loaded.
 */
public interface ItemListener {
    void onItemUpdate(PlaybackPosition player);
}
