// Stand-in for the Cast framework's CastOptions (the Cast framework is not served by a registry here).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * Keeps only the receiver application id, media options and launch options; the Cast SDK's
 * CastOptions also holds further settings, such as resuming a saved session.
 */
public class CastOptions {
  private final String receiverApplicationId;
  private final CastMediaOptions castMediaOptions;
  private final LaunchOptions launchOptions;

  CastOptions(String receiverApplicationId, CastMediaOptions castMediaOptions, LaunchOptions launchOptions) {
    this.receiverApplicationId = receiverApplicationId;
    this.castMediaOptions = castMediaOptions;
    this.launchOptions = launchOptions;
  }

  public String getReceiverApplicationId() {
    return receiverApplicationId;
  }

  public CastMediaOptions getCastMediaOptions() {
    return castMediaOptions;
  }

  public LaunchOptions getLaunchOptions() {
    return launchOptions;
  }

  public static class Builder {
    private String receiverApplicationId;
    private CastMediaOptions castMediaOptions;
    private LaunchOptions launchOptions = new LaunchOptions.Builder().build();

    public Builder setReceiverApplicationId(String receiverApplicationId) {
      this.receiverApplicationId = receiverApplicationId;
      return this;
    }

    public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
      this.castMediaOptions = castMediaOptions;
      return this;
    }

    public Builder setLaunchOptions(LaunchOptions launchOptions) {
      this.launchOptions = launchOptions;
      return this;
    }

    public CastOptions build() {
      return new CastOptions(receiverApplicationId, castMediaOptions, launchOptions);
    }
  }
}
