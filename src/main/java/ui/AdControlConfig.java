package ui;

import java.util.EnumSet;
import java.util.Set;

import player.events2.PlayerUiElement;

/**
 * The UI elements the ad overlay owns; the player's own controls leave them alone.
 */
public final class AdControlConfig {
    public static final Set<PlayerUiElement> adControlTypes = EnumSet.of(PlayerUiElement.ADS_CONTROL);
}
