/*
 * Holds a logger and main-thread support as a single process-wide instance. The instance is built
 * once, when the class is initialised, and only if a main looper exists; if the looper is missing
 * or createImpl fails, it stays null. Callers check isAvailable before get, because get then
 * returns null.
 */
package eventbus.android.support;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class AndroidComponents {
    private static final AndroidComponents INSTANCE = AndroidComponentsLoader.isMainLooperAvailable()
            ? AndroidComponentsLoader.createImpl() : null;

    public final Logger defaultEventBus;
    public final MainThreadSupport mainThreadSupport;

    public AndroidComponents(Logger defaultEventBus, MainThreadSupport mainThreadSupport) {
        this.defaultEventBus = defaultEventBus;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static boolean isAvailable() {
        return INSTANCE != null;
    }

    public static AndroidComponents get() {
        return INSTANCE;
    }
}
