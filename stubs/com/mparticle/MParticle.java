// Stand-in for the mParticle analytics SDK (not served by a registry here): start() makes the one
// instance, which records nothing.
package com.mparticle;

import android.content.Context;

public final class MParticle {
  private static MParticle instance;
  private final Context context;

  private MParticle(Context context) {
    this.context = context;
  }

  public static synchronized void start(Context context) {
    instance = new MParticle(context.getApplicationContext());
  }

  public static MParticle getInstance() {
    return instance;
  }
}
