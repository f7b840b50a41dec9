/*
 * Runnable that sets the l0_2 state to 3 and then passes its code to onPaused on every listener,
 * while holding the lock on the listener list.
 */
package com.google.android.gms.cast;

import session.SessionListener;

import java.util.List;

public final class g0_2 implements Runnable {
    public final k0_2 a;
    public final int c;

    public g0_2(k0_2 ref, int code) {
        this.a = ref;
        this.c = code;
    }

    @Override
    public final void run() {
        k0_2 ref = this.a;
        int code = this.c;

        l0_2.M(ref.a, 3);

        synchronized (l0_2.a0(ref.a)) {
            for (SessionListener listener : (List<SessionListener>) l0_2.a0(ref.a)) {
                listener.onPaused(code);
            }
        }
    }
}
