/*
 * Sets the shared FlagChangeState.changed marker to true on every content change notification,
 * whatever the selfChange value.
 */
package auth.internal;

import android.database.ContentObserver;
import android.os.Handler;

final class ChangeObserver extends ContentObserver {
    ChangeObserver(Handler handler) {
        super(null);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        FlagChangeState.changed.set(true);
    }
}
