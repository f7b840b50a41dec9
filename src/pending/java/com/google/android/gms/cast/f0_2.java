/*
 * Runnable that resets the l0_2 through f0, sets state 1 and passes its code to every listener's
 * onStarted. After the listeners run, it calls z and then Z with the same object's d field.
 */
package com.google.android.gms.cast;

import session.SessionListener;

import java.util.List;

public final class f0_2 implements Runnable {
    public final k0_2 a;
    public final int c;

    public f0_2(k0_2 ref, int code) {
        this.a = ref;
        this.c = code;
    }

    @Override
    public final void run() {
        k0_2 ref = this.a;
        int code = this.c;

        l0_2.f0(ref.a);
        l0_2.M(ref.a, 1);

        // Listeners are notified under the list's lock, before the follow-up calls z and Z run.
        synchronized (l0_2.a0(ref.a)) {
            for (SessionListener listener : (List<SessionListener>) l0_2.a0(ref.a)) {
                listener.onStarted(code);
            }
        }

        l0_2.z(ref.a);
        l0_2.Z(ref.a, ref.a.d);
    }
}
