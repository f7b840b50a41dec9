/*
 * Derives country settings from the final dot-separated segment of the app's package name: a
 * country code, a locale tag, and a flag that is false only for uk and ie. A null context yields
 * an empty string or false.
 */
package com.dranotix.voltron;

import android.content.Context;

public class CountryUtils {

  public String getCountryCode(Context context) {
    if (context == null) {
      return "";
    }
    // With no dot, the whole package name is the last element. A name ending in .uk gives GB here
    // and en-gb from getCountryLocale.
    String[] packageName = context.getPackageName().split("\\.");
    switch (packageName[packageName.length - 1]) {
      case "au":
        return "AU";
      case "mx":
        return "MX";
      case "ie":
        return "IE";
      case "uk":
        return "GB";
      case "nz":
        return "NZ";
      default:
        return "";
    }
  }

  public Boolean getCountryID(Context context) {
    if (context == null) {
      return false;
    }
    String[] packageName = context.getPackageName().split("\\.");
    switch (packageName[packageName.length - 1]) {
      case "uk":
      case "ie":
        return false;

    }
    return true;
  }

  public String getCountryLocale(Context context) {
    if (context == null) {
      return "";
    }
    String[] packageName = context.getPackageName().split("\\.");
    switch (packageName[packageName.length - 1]) {
      case "au":
        return "en-au";
      case "nz":
        return "en-nz";
      case "ie":
      case "uk":
        return "en-gb";
      case "mx":
        return "en-mx";
      default:
        return "en-us";
    }
  }
}
