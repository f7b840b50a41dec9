/*
 * Result for a failed request: it carries only the given Status, and every other accessor reports
 * null or false whatever that status is.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class p2_2 implements a_2.a_3 {

    final Status a;

    p2_2(q2_2 request, Status status) {
        this.a = status;
    }

    @Override
    @androidx.annotation.Nullable
    public final ApplicationMetadata A1() {
        return null;
    }

    /**
     * Stays false even when the stored status itself reports success.
     */
    @Override
    public final boolean T0() {
        return false;
    }

    @Override
    @androidx.annotation.Nullable
    public final String c1() {
        return null;
    }

    @Override
    @androidx.annotation.Nullable
    public final String getSessionId() {
        return null;
    }

    @Override
    public final Status getStatus() {
        return this.a;
    }
}
