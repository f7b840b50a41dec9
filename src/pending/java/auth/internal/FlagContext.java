/*
 * Supplies a Context and an optional FlagStorage that may be null.
 */
package auth.internal;

import android.content.Context;

abstract class FlagContext {
    abstract Context getContext();

    @androidx.annotation.Nullable
    abstract FlagStorage getFlagStorage();
}
