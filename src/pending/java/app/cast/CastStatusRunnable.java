/*
 * Captures a target client and a zza value and, when run, passes both to the static
 * CastClientImpl.handleStatusResult, so the call happens on whichever thread runs this.
 */
package app.cast;

import com.google.android.gms.cast.internal.zza;

/**
 * Passes a {@link zza} object to a {@link CastClientImpl}.
 */
final class CastStatusRunnable implements Runnable {

    final zza status;
    final CastClientImpl target;

    @Override
    public final void run() {
        CastClientImpl.handleStatusResult(target, status);
    }

    CastStatusRunnable(CastClientHelper helper, CastClientImpl target, zza status) {
        this.target = target;
        this.status = status;
    }
}
