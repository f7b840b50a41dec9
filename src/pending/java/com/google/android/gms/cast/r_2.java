/*
 * Binder that holds the CastRemoteDisplayLocalService in a, so code holding this binder can reach
 * that service.
 */
package com.google.android.gms.cast;

import android.os.Binder;

@androidx.annotation.VisibleForTesting
final class r_2 extends Binder {
    final CastRemoteDisplayLocalService a;

    r_2(CastRemoteDisplayLocalService service) {
        super();
        this.a = service;
    }
}
