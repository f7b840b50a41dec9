/*
 * Completion listener for a pk.k_2<Void>. It logs one of two messages through the service's static
 * v depending on task.v(). On the false branch it also sends Status 2202 to the callbacks, and
 * both branches end by calling s with null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class q_2 implements pk.e_2<Void> {
    final CastRemoteDisplayLocalService a;

    q_2(CastRemoteDisplayLocalService service) {
        this.a = service;
    }

    @Override
    public final void onComplete(pk.k_2<Void> task) {
        if(!task.v()) {
            CastRemoteDisplayLocalService.v(this.a, "Unable to stop the remote display, result unsuccessful");
            CastRemoteDisplayLocalService.a_2 callbacks = (CastRemoteDisplayLocalService.a_2) CastRemoteDisplayLocalService.p(this.a).get();
            // The reference p returns may be empty, in which case no Status is sent.
            if(callbacks != null) {
                callbacks.b(new Status(2202));
            }
        }
        else {
            CastRemoteDisplayLocalService.v(this.a, "remote display stopped");
        }

        CastRemoteDisplayLocalService.s(this.a, null);
    }
}
