package util;

/**
 * Whether an optional library is on the class path.
 */
public final class ModuleChecker {

    public static boolean isPresent(String className) {
        return findClass(className) != null;
    }

    /**
     * The first of the named classes that is present, or null.
     */
    public static Class<?> findClass(String... classNames) {
        for (String className : classNames) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException | LinkageError e) {
                // try the next name
            }
        }
        return null;
    }
}
