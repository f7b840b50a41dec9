/*
 * Base pending call whose failure result is a p2_2 wrapping the failing Status; execution narrows
 * the generic client to oi.p0_2 and hands it to the typed overload.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.util.VisibleForTesting;

import app.cast.v_2;

@VisibleForTesting
class q2_2 extends v_2 {
    public q2_2(GoogleApiClient client) {
        super(client);
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new p2_2(this, status);
    }

    @Override
    public void doExecute(Api.AnyClient client) throws RemoteException {
        // The cast throws ClassCastException for any client of another type.
        this.doExecute(((oi.p0_2)client));
    }

    public void doExecute(oi.p0_2 client) throws RemoteException {
        // throw null raises NullPointerException, so this overload has to be overridden for
        // execution to do anything.
        throw null;
    }
}
