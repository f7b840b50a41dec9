/*
 * Receives a visibility flag, as sent by VisibilityBroadcaster.setAllVisible to every listener.
 */
package ui.controls;

public interface VisibilityListener {
  void setVisible(boolean visible);
}
