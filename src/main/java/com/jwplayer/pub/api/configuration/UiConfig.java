/*
 * Keeps a fixed set of shown UI elements: Builder collects elements with show and hide, and build
 * copies the set so the config does not change afterwards. isDisplayed answers membership for any
 * element, and each has method checks one fixed element through it.
 */
package com.jwplayer.pub.api.configuration;

import java.util.EnumSet;
import java.util.Set;

import player.events2.PlayerUiElement;

/**
 * Which of the player's UI elements are shown.
 */
public class UiConfig {
    private final Set<PlayerUiElement> displayed;

    private UiConfig(Builder builder) {
        // The builder's set is an EnumSet at run time, so copyOf accepts it even when empty, and
        // an empty builder yields a config that shows nothing.
        this.displayed = EnumSet.copyOf(builder.displayed);
    }

    public boolean isDisplayed(PlayerUiElement element) {
        return displayed.contains(element);
    }

    public Set<PlayerUiElement> getDisplayedElements() {
        // Returns a copy, so callers can edit the result without changing this config.
        return EnumSet.copyOf(displayed);
    }

    public boolean hasOverlay() { return isDisplayed(PlayerUiElement.OVERLAY); }
    public boolean hasControlbar() { return isDisplayed(PlayerUiElement.CONTROLBAR); }
    public boolean hasCenterControls() { return isDisplayed(PlayerUiElement.CENTER_CONTROLS); }
    public boolean hasNextUp() { return isDisplayed(PlayerUiElement.NEXT_UP); }
    public boolean hasSideSeek() { return isDisplayed(PlayerUiElement.SIDE_SEEK); }
    public boolean hasError() { return isDisplayed(PlayerUiElement.ERROR); }
    public boolean hasPlaylist() { return isDisplayed(PlayerUiElement.PLAYLIST); }
    public boolean hasQualitySubMenu() { return isDisplayed(PlayerUiElement.SETTINGS_QUALITY_SUBMENU); }
    public boolean hasCaptionsSubMenu() { return isDisplayed(PlayerUiElement.SETTINGS_CAPTIONS_SUBMENU); }
    public boolean hasPlaybackRatesSubMenu() { return isDisplayed(PlayerUiElement.SETTINGS_PLAYBACK_SUBMENU); }
    public boolean hasAudiotracksSubMenu() { return isDisplayed(PlayerUiElement.SETTINGS_AUDIOTRACKS_SUBMENU); }
    public boolean hasMenu() { return isDisplayed(PlayerUiElement.SETTINGS_MENU); }
    public boolean hasPlayerControlsContainer() { return isDisplayed(PlayerUiElement.PLAYER_CONTROLS_CONTAINER); }
    public boolean hasCastingMenu() { return isDisplayed(PlayerUiElement.CASTING_MENU); }
    public boolean hasChapters() { return isDisplayed(PlayerUiElement.CHAPTERS); }
    public boolean hasAdsControl() { return isDisplayed(PlayerUiElement.ADS_CONTROL); }

    /**
     * Starts with no element shown.
     */
    public static class Builder {
        private final Set<PlayerUiElement> displayed = EnumSet.noneOf(PlayerUiElement.class);

        public Builder() {
        }

        /**
         * Starts from the config's elements; later show or hide calls change only this builder.
         */
        public Builder(UiConfig config) {
            displayed.clear();
            displayed.addAll(config.displayed);
        }

        /**
         * Showing an element that is already shown, or hiding one that is not shown, changes
         * nothing.
         */
        public Builder show(PlayerUiElement element) {
            displayed.add(element);
            return this;
        }

        public Builder hide(PlayerUiElement element) {
            displayed.remove(element);
            return this;
        }

        /**
         * The builder can keep changing after build, and configs already built keep their own
         * copy.
         */
        public UiConfig build() {
            return new UiConfig(this);
        }
    }
}
