/*
 * Runnable that, when run, passes its metadata object to l0_2.g0 for the l0_2 held by the k0_2.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zza;

public final class h0_2 implements Runnable {
    public final k0_2 a;
    public final zza c;

    public h0_2(k0_2 ref, zza metadata) {
        this.a = ref;
        this.c = metadata;
    }

    @Override
    public final void run() {
        k0_2 ref = this.a;
        zza metadata = this.c;
        l0_2.g0(ref.a, metadata);
    }
}
