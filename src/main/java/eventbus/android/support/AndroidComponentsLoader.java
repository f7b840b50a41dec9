/*
 * Uses reflection to look for Android's main looper and to load and build an implementation class
 * by name, so this code links and runs on a plain JVM without Android classes. Each method turns
 * the failures it catches into false or null instead of throwing.
 */
package eventbus.android.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidComponentsLoader {
    private static final String IMPL_CLASS_NAME = "org.greenrobot.eventbus.android.AndroidComponentsImpl";

    public static boolean isImplPresent() {
        try {
            Class.forName(IMPL_CLASS_NAME);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static AndroidComponents createImpl() {
        try {
            Class<?> implClass = Class.forName(IMPL_CLASS_NAME);
            // Needs a public no-argument constructor; any Throwable, including a failed cast to
            // AndroidComponents, yields null.
            return (AndroidComponents) implClass.getConstructor().newInstance();
        } catch (Throwable ex) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            Object mainLooper = getMainLooperMethod.invoke(null);
            return mainLooper != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException ignored) {
        }
        return false;
    }
}
