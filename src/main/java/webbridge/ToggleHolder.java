/*
 * Mutable box for one boolean; all code holding the same instance sees its changes.
 */
package webbridge;

public final class ToggleHolder {
    public boolean enabled;
}
