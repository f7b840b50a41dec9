/*
 * Declares the remote display flag, false by default, and registers a Context with ContextRegistry
 * through initialize.
 */
package app.cast;

import android.content.Context;

import flags.ContextRegistry;
import flags.FlagDefinition;

public final class CastFeatures {

    public static final FlagDefinition<Boolean> REMOTE_DISPLAY_ENABLED = FlagDefinition.create(0,
            "gms:cast:remote_display_enabled", Boolean.FALSE);

    public static final void initialize(Context context) {
        ContextRegistry.register(context);
    }
}
