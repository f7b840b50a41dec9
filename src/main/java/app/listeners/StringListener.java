/*
 * Single-method callback that passes a plain String message to its implementer.
 */
package app.listeners;

public interface StringListener {
    void onValue(String message);
}
