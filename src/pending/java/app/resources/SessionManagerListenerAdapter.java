package app.resources;

import wrappers.ObjectWrapper;
import wrappers.ObjectWrappers;

/**
 * Forwards state changes to an IntCallback. getRemote wraps the callback itself, not this adapter.
 */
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
    public final ObjectWrapper getRemote() {
        return ObjectWrappers.wrap(callback);
    }
}
