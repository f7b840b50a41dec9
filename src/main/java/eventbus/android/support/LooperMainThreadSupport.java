/*
 * Provides a main-thread check and a poster tied to the Android main looper.
 */
package eventbus.android.support;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Poster;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;

public class LooperMainThreadSupport implements MainThreadSupport {

    public LooperMainThreadSupport() {
    }

    @Override
    public boolean isMainThread() {
        // Compares looper identity, so only the thread running the main looper matches.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus eventBus) {
        // Events posted through this poster are delivered on the main looper.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }
}
