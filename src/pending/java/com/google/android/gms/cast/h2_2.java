/*
 * Request that sends one message text on a namespace through the CastClient. It passes itself to
 * sendMessage as the callback for the outcome.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

import cast.CastClient;
import app.cast.CastRequest;

final class h2_2 extends CastRequest {
    final String a;
    final String b;

    h2_2(o2_2 api, GoogleApiClient googleApiClient, String namespace, String message) {
        super(googleApiClient);
        this.a = namespace;
        this.b = message;
    }

    @Override
    public final void doExecute(CastClient castClient) throws RemoteException {
        // An IllegalArgumentException or IllegalStateException from sendMessage fails the request
        // with code 2001 instead of propagating, while RemoteException still leaves the method.
        try {
            castClient.sendMessage(this.a, this.b, this);
        } catch (IllegalArgumentException | IllegalStateException e) {
            fail(2001);
        }
    }
}
