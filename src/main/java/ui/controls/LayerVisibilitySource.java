/*
 * Names a player UI layer and exposes its busy state as observable LiveData.
 */
package ui.controls;

import androidx.lifecycle.LiveData;

import player.events2.PlayerUiElement;

public interface LayerVisibilitySource {
  PlayerUiElement getLayer();

  LiveData<Boolean> isBusy();
}
