package ui.controls;

import android.os.Handler;

import com.jwplayer.ui.UiComponentManager;
import com.jwplayer.ui.views.ControlsContainerView;

import androidx.lifecycle.LifecycleOwner;

import androidx.annotation.NonNull;

import player.events2.PlayerUiElement;

import ui.AdControlConfig;
import ui.PicassoImageLoader;

public final class ControlsPresenter {
  public ControlsVisibility visibility;

  public UiComponentManager ui;

  private Handler handler;

  public ControlsPresenter(@NonNull ControlsContainerView container, @NonNull Handler handler,
                           @NonNull UiComponentManager controlsUi, @NonNull final LifecycleOwner config) {
    this.ui = controlsUi;
    this.handler = handler;
    this.visibility = new ControlsVisibility(container, controlsUi.components, new PicassoImageLoader(), config);
  }

  /**
   * Work is posted to the handler, so applyState runs later on that handler's thread, not inside
   * this call.
   */
  public final void refresh() {
    ControlsUpdate update =  new ControlsUpdate();
    handler.post(() -> this.applyState(update));
  }

  /**
   * Every element outside the ad control types must have a section, or section is null and the call on
   * it throws. show runs only when the section is not already showing, but hide runs on every pass
   * while the element is not visible.
   */
  private void applyState(ControlsUpdate update) {
    for (PlayerUiElement candidate : PlayerUiElement.values()) {
      ControlsVisibility current = visibility;
      // Layers in this group are not shown or hidden here.
      if (!AdControlConfig.adControlTypes.contains(candidate)) {
        boolean visible = current.visibleLayers.contains(candidate);
        ControlsSection section = current.sections.get(candidate);
        if (visible && !section.isShowing()) {
          section.show(current);
        } else if (!visible) {
          section.hide();
        }
      }
    }
  }
}
