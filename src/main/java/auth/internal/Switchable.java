/*
 * Anything that can report whether it is currently enabled.
 */
package auth.internal;

public interface Switchable {
    boolean isEnabled();
}
