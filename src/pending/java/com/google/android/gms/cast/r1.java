/*
 * Request built on a2_2 that keeps its parent g_2 and a custom-data JSONObject for use when it
 * runs.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzan;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;

final class r1 extends a2_2 {
    final g_2 e;
    final JSONObject d;
	r1(g_2 parent, GoogleApiClient client, JSONObject customData) {
		super(parent, client);
        this.e = parent;
        this.d = customData;
    }

    @Override
    protected final void b(oi.p0_2 client) throws zzan {
        // Same shape as p1_2, but calls U on the object g_2.X returns, with c() and the stored
        // JSON.
        g_2.X(this.e).U(this.c(), this.d);
    }
}
