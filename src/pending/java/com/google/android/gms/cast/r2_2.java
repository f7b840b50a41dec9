/*
 * Declares a client interface tied to an a_2.c_2 API key, where the namespace-based calls plus k
 * and l return pk.k_2<Void> tasks, and n, o and the zza to zzd getters return values directly.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.internal.ShowFirstParty;

@ShowFirstParty
public interface r2_2 extends HasApiKey<a_2.c_2> {
    void T0(hi.b0_2 listener);

    pk.k_2<Void> R0(String namespace);

    pk.k_2<Void> U0(String namespace, a_2.e_2 callback);

    pk.k_2<Void> S0(String namespace, String message);

    pk.k_2<Void> k();

    boolean n();

    pk.k_2<Void> l();

    @androidx.annotation.Nullable
    String o();

    double zza();

    int zzb();

    int zzc();

    @androidx.annotation.Nullable
    ApplicationMetadata zzd();
}
