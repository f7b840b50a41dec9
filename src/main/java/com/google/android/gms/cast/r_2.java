package com.google.android.gms.cast;

import android.os.Binder;

/**
 * Binder that only keeps a reference to the service.
 */
@k0.k1_2
final class r_2 extends Binder {
    final CastRemoteDisplayLocalService a;

    r_2(CastRemoteDisplayLocalService service) {
        super();
        this.a = service;
    }
}
