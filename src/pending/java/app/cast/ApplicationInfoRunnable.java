/*
 * Captures a target client and a zzy value at construction and, when run, hands both to the static
 * CastClientImpl.handleLaunchOptionsChanged, so the call happens on whichever thread runs this.
 */
package app.cast;

import com.google.android.gms.cast.internal.zzy;

/**
 * Passes a {@link zzy} object to a {@link CastClientImpl}.
 */
final class ApplicationInfoRunnable implements Runnable {

    final zzy options;
    final CastClientImpl target;

    @Override
    public final void run() {
        CastClientImpl.handleLaunchOptionsChanged(this.target, this.options);
    }

    ApplicationInfoRunnable(CastClientHelper helper, CastClientImpl target, zzy options) {
        this.target = target;
        this.options = options;
    }
}
