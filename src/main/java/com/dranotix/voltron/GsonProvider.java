package com.dranotix.voltron;

import com.google.gson.Gson;

/**
 * The Gson instance shared by the Voltron units.
 */
public final class GsonProvider {
  private static final Gson GSON = new Gson();

  private GsonProvider() {
  }

  public static Gson getGson() {
    return GSON;
  }
}
