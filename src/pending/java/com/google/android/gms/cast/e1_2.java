/*
 * Queue request that, when the base class runs it with a CastClient, removes the given item ids
 * through the player's CastManager, passing the base request's c() value and the custom data.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzan;
import com.google.android.gms.common.api.GoogleApiClient;

import cast.CastClient;

import org.json.JSONObject;

final class e1_2 extends a2_2 {
    final g_2 f;
    final int[] d;
    final JSONObject e;

    e1_2(g_2 player, GoogleApiClient apiClient, int[] itemIds, JSONObject customData) {
        super(player, apiClient);
        this.f = player;
        this.d = itemIds;
        this.e = customData;
    }

    @Override
    protected final void b(CastClient castClient) throws zzan {
        g_2.X(this.f).removeItems(c(), this.d, this.e);
    }
}
