/*
 * A UI section that ControlsPresenter shows with the current visibility, hides, and queries.
 */
package ui.controls;

public interface ControlsSection {
  void show(ControlsVisibility visibility);

  void hide();

  boolean isShowing();
}
