/*
 * Keeps the CastRemoteDisplayLocalService it was built with in a, set once in the constructor.
 */
package com.google.android.gms.cast;

final class o_2 {
    final CastRemoteDisplayLocalService a;

    o_2(CastRemoteDisplayLocalService service) {
        this.a = service;
    }
}
