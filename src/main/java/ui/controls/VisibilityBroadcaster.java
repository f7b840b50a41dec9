/*
 * Sets the same visibility on each listener in list order; an empty list does nothing.
 */
package ui.controls;

import java.util.List;

public final class VisibilityBroadcaster {
  public static void setAllVisible(List<VisibilityListener> listeners, boolean visible) {
    for (VisibilityListener listener : listeners) {
      listener.setVisible(visible);
    }
  }
}
