package eventbus.android.support;

import android.os.Looper;

import eventbus.EventBusCore;
import eventbus.EventPoster;
import eventbus.LooperEventPoster;
import eventbus.MainThreadBridge;

public class LooperMainThreadSupport implements MainThreadBridge {

    public LooperMainThreadSupport() {
    }

    @Override
    public boolean isMainThread() {
        // A thread without a looper gets null from myLooper(), so it counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public EventPoster createPoster(EventBusCore eventBus) {
        // Posted events are delivered on the main looper's thread.
        return new LooperEventPoster(eventBus, Looper.getMainLooper(), 10);
    }
}
