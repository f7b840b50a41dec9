/*
 * Holds one shared instance; the private constructor blocks any other instances.
 */
package app.resources;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    private Defaults() {
    }
}
