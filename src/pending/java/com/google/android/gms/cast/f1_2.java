/*
 * Queue request that, when executed, asks the player's CastManager to move the given item ids in
 * front of the insertBefore position. It passes the base request's c() value and the custom data
 * along.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzan;
import com.google.android.gms.common.api.GoogleApiClient;

import cast.CastClient;

import org.json.JSONObject;

final class f1_2 extends a2_2 {
    final g_2 g;
    final int[] d;
    final int e;
    final JSONObject f;

    f1_2(g_2 player, GoogleApiClient apiClient, int[] itemIds, int insertBefore, JSONObject customData) {
        super(player, apiClient);
        this.g = player;
        this.d = itemIds;
        this.e = insertBefore;
        this.f = customData;
    }

    @Override
    protected final void b(CastClient castClient) throws zzan {
        g_2.X(this.g).reorderItems(c(), this.d, this.e, this.f);
    }
}
