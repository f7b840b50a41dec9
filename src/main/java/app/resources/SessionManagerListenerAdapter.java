/*
 * Bridges listener state changes to an IntCallback: each onStateChanged value goes straight to the
 * callback, and getRemote exposes that same callback wrapped in an ObjectWrapper.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.dynamic.ObjectWrapper;


public final class SessionManagerListenerAdapter extends SessionManagerListenerProxy {
    private final IntCallback callback;

    public SessionManagerListenerAdapter(IntCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onStateChanged(int c) {
        this.callback.accept(c);
    }
    @Override
    public final IObjectWrapper getRemote() {
        return ObjectWrapper.wrap(callback);
    }
}
