/*
 * Holds a non-null object wrapper that describes one camera change, so code can pass the change
 * around as a single value.
 */
package app.map;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.IObjectWrapper;

import androidx.annotation.NonNull;

public final class CameraUpdate {
    private final IObjectWrapper delegate;

    /**
     * Package-private, so only code in this package can create instances.
     */
    CameraUpdate(IObjectWrapper objectWrapper) {
        this.delegate = Preconditions.checkNotNull(objectWrapper);
    }

    @NonNull
    public final IObjectWrapper getDelegate() {
        return this.delegate;
    }
}
