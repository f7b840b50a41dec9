package com.dranotix.voltron;

/**
 * Settings shared by every Voltron unit.
 */
public class VoltronConfig {
  private final boolean loggingEnabled;

  private VoltronConfig(Builder builder) {
    this.loggingEnabled = builder.loggingEnabled;
  }

  /**
   * When set, the units log their HTTP traffic.
   */
  public boolean isLoggingEnabled() {
    return loggingEnabled;
  }

  public static class Builder {
    private boolean loggingEnabled;

    public Builder setLoggingEnabled(boolean loggingEnabled) {
      this.loggingEnabled = loggingEnabled;
      return this;
    }

    public VoltronConfig build() {
      return new VoltronConfig(this);
    }
  }
}
