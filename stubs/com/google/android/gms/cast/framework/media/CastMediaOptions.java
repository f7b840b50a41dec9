// Stand-in for the Cast framework's CastMediaOptions (the Cast framework is not served by a registry here).
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
  private final NotificationOptions notificationOptions;

  CastMediaOptions(NotificationOptions notificationOptions) {
    this.notificationOptions = notificationOptions;
  }

  public NotificationOptions getNotificationOptions() {
    return notificationOptions;
  }

  public static class Builder {
    private NotificationOptions notificationOptions;

    public Builder setNotificationOptions(NotificationOptions notificationOptions) {
      this.notificationOptions = notificationOptions;
      return this;
    }

    public CastMediaOptions build() {
      return new CastMediaOptions(notificationOptions);
    }
  }
}
