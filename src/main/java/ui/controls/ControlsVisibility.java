/*
 * Maps each player UI element to the container view that acts as its section, built once at
 * construction. It also holds the plugin sources, an image loader, a lifecycle owner and the set
 * of layers that should be visible. ControlsPresenter reads sections and visibleLayers on each
 * pass to decide what to show or hide.
 */
package ui.controls;

import com.jwplayer.ui.views.ControlsContainerView;

import androidx.lifecycle.LifecycleOwner;

import app.controls.PluginBase;

import player.events2.PlayerUiElement;

import ui.ImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages control UI visibility.
 */

public final class ControlsVisibility {
  /**
   * Kept as given by the caller, keyed by the same elements as sections.
   */
  public final Map<PlayerUiElement, PluginBase> sectionSources;
  public final LifecycleOwner config;
  public final ImageLoader animator;
  /**
   * Package-private so ControlsPresenter can look up sections; fixed after construction.
   */
  final Map<PlayerUiElement, ControlsSection> sections;
  /**
   * Not set by the constructor, so it must be assigned before ControlsPresenter applies state,
   * which calls contains on it.
   */
  public Set<PlayerUiElement> visibleLayers;

  public ControlsVisibility(ControlsContainerView container,
                            Map<PlayerUiElement, PluginBase> source,
                            ImageLoader animator,
                            LifecycleOwner config) {
    this.sections = createSections(container);
    this.sectionSources = source;
    this.animator = animator;
    this.config = config;
  }

  /**
   * An element with no case below gets no entry, so sections.get returns null for it. The four
   * submenu sections come from the menu view, and PLAYER_CONTROLS_CONTAINER maps to the container
   * itself.
   */
  private static Map<PlayerUiElement, ControlsSection> createSections(ControlsContainerView container) {
    Map<PlayerUiElement, ControlsSection> sectionMap = new HashMap<>();
    for (PlayerUiElement section : PlayerUiElement.values()) {
      switch (section) {
        case OVERLAY:
          sectionMap.put(section, container.getOverlayView());
          break;
        case CONTROLBAR:
          sectionMap.put(section, container.getControlbarView());
          break;
        case CENTER_CONTROLS:
          sectionMap.put(section, container.getCenterControlsView());
          break;
        case NEXT_UP:
          sectionMap.put(section, container.getNextUpView());
          break;
        case SIDE_SEEK:
          sectionMap.put(section, container.getSideSeekView());
          break;
        case ERROR:
          sectionMap.put(section, container.getErrorView());
          break;
        case PLAYLIST:
          sectionMap.put(section, container.getPlaylistView());
          break;
        case SETTINGS_MENU:
          sectionMap.put(section, container.getMenuView());
          break;
        case SETTINGS_QUALITY_SUBMENU:
          sectionMap.put(section, container.getMenuView().getQualitySubmenuView());
          break;
        case SETTINGS_CAPTIONS_SUBMENU:
          sectionMap.put(section, container.getMenuView().getCaptionsSubmenuView());
          break;
        case SETTINGS_PLAYBACK_SUBMENU:
          sectionMap.put(section, container.getMenuView().getPlaybackRatesSubmenuView());
          break;
        case SETTINGS_AUDIOTRACKS_SUBMENU:
          sectionMap.put(section, container.getMenuView().getAudiotracksSubmenuView());
          break;
        case PLAYER_CONTROLS_CONTAINER:
          sectionMap.put(section, container);
          break;
        case CASTING_MENU:
          sectionMap.put(section, container.getCastingMenuView());
          break;
        case CHAPTERS:
          sectionMap.put(section, container.getChaptersView());
          break;
      }
    }
    return sectionMap;
  }
}
