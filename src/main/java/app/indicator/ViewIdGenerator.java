/*
 * Hands out view ids: the public method returns the platform's View.generateViewId, while the
 * private counter keeps its own sequence from 1 up to 0xFFFFFF.
 */
package app.indicator;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    // Ids wrap back to 1 after 0xFFFFFF.
    private static int nextViewId() {
        int origNextId;
        int newNextId;

        // The loop retries whenever another thread moved the counter between get and
        // compareAndSet, and it returns the value read, so the first id is 1.
        do {
            origNextId = nextId.get();
            newNextId = origNextId + 1;
            if (newNextId > 0xFF_FF_FF) newNextId = 1;
        } while (!nextId.compareAndSet(origNextId, newNextId));

        return origNextId;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
