/*
 * Runnable that applies a result code to the l0_2 reached through its k0_2. Code 0 sets state 2,
 * raises two flags and calls onEnded on every listener. Any other code sets state 1, passes the
 * code to onFailed and then calls l0_2.z.
 */
package com.google.android.gms.cast;

import session.SessionListener;

import java.util.List;

public final class e0_2 implements Runnable {
    public final k0_2 a;
    public final int c;

    public e0_2(k0_2 ref, int code) {
        this.a = ref;
        this.c = code;
    }

    @Override
    public final void run() {
        k0_2 ref = this.a;
        int code = this.c;

        if (code == 0) {
            l0_2.M(ref.a, 2);
            l0_2.e0(ref.a, true);
            l0_2.d0(ref.a, true);
            // Holds the listener list's own lock while iterating, so changes to the list
            // synchronized on that list cannot interleave with the loop.
            synchronized (l0_2.a0(ref.a)) {
                for (SessionListener listener : (List<SessionListener>) l0_2.a0(ref.a)) {
                    listener.onEnded();
                }
            }
        } else {
            l0_2.M(ref.a, 1);
            synchronized (l0_2.a0(ref.a)) {
                for (SessionListener listener : (List<SessionListener>) l0_2.a0(ref.a)) {
                    listener.onFailed(code);
                }
            }
            l0_2.z(ref.a);
        }
    }
}
