/*
 * Queue request that calls updateQueue on the player's CastManager with fixed arguments plus
 * custom data. It differs from g1_2 only in passing 1 rather than -1 as the fifth argument.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzan;
import com.google.android.gms.common.api.GoogleApiClient;

import cast.CastClient;

import org.json.JSONObject;

final class h1_2 extends a2_2 {
    final g_2 e;
    final JSONObject d;

    h1_2(g_2 player, GoogleApiClient apiClient, JSONObject customData) {
        super(player, apiClient);
        this.e = player;
        this.d = customData;
    }

    @Override
    protected final void b(CastClient castClient) throws zzan {
        g_2.X(this.e).updateQueue(c(), 0, -1L, null, 1, false, null, this.d);
    }
}
