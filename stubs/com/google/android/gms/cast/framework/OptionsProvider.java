// Stand-in for the Cast framework's OptionsProvider (the Cast framework is not served by a registry here).
package com.google.android.gms.cast.framework;

import android.content.Context;
import java.util.List;

/** The app's class, named in the manifest, that tells the Cast framework its options. */
public interface OptionsProvider {
  CastOptions getCastOptions(Context context);

  List<SessionProvider> getAdditionalSessionProviders(Context context);
}
