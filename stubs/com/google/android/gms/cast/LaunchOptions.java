// Stand-in for the Cast SDK's LaunchOptions (the Cast framework is not served by a registry here).
package com.google.android.gms.cast;

import java.util.Locale;

/** How the receiver application is launched. */
public class LaunchOptions {
  private final Locale locale;

  LaunchOptions(Locale locale) {
    this.locale = locale;
  }

  public Locale getLocale() {
    return locale;
  }

  public static class Builder {
    private Locale locale = Locale.getDefault();

    public Builder setLocale(Locale locale) {
      this.locale = locale;
      return this;
    }

    public LaunchOptions build() {
      return new LaunchOptions(locale);
    }
  }
}
