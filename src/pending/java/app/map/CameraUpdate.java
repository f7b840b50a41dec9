package app.map;

import com.google.android.gms.common.internal.Preconditions;

import wrappers.ObjectWrapper;

import androidx.annotation.NonNull;

public final class CameraUpdate {
    private final ObjectWrapper delegate;

    CameraUpdate(ObjectWrapper objectWrapper) {
        // Rejects null here so that getDelegate never returns null.
        this.delegate = Preconditions.checkNotNull(objectWrapper);
    }

    @NonNull
    public final ObjectWrapper getDelegate() {
        return this.delegate;
    }
}
