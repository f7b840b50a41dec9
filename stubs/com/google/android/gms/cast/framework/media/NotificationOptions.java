// Stand-in for the Cast framework's NotificationOptions (the Cast framework is not served by a registry
// here): the media notification's actions, those of its compact view, and the Activity it opens.
package com.google.android.gms.cast.framework.media;

import java.util.ArrayList;
import java.util.List;

public class NotificationOptions {
  private final List<String> actions;
  private final int[] compatActionIndices;
  private final String targetActivityClassName;

  NotificationOptions(List<String> actions, int[] compatActionIndices, String targetActivityClassName) {
    this.actions = actions;
    this.compatActionIndices = compatActionIndices;
    this.targetActivityClassName = targetActivityClassName;
  }

  public List<String> getActions() {
    return actions;
  }

  public int[] getCompatActionIndices() {
    return compatActionIndices;
  }

  public String getTargetActivityClassName() {
    return targetActivityClassName;
  }

  public static class Builder {
    private List<String> actions = new ArrayList<>();
    private int[] compatActionIndices = new int[0];
    private String targetActivityClassName;

    /** Each compact index must name one of the actions. */
    public Builder setActions(List<String> actions, int[] compatActionIndices) {
      for (int index : compatActionIndices) {
        if (index < 0 || index >= actions.size()) {
          throw new IllegalArgumentException("Compact action index " + index + " is not among the actions");
        }
      }
      this.actions = new ArrayList<>(actions);
      this.compatActionIndices = compatActionIndices.clone();
      return this;
    }

    public Builder setTargetActivityClassName(String className) {
      this.targetActivityClassName = className;
      return this;
    }

    public NotificationOptions build() {
      return new NotificationOptions(actions, compatActionIndices, targetActivityClassName);
    }
  }
}
