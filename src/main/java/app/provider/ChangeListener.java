/*
 * Callback with no arguments, invoked when something changes.
 */
package app.provider;

public interface ChangeListener {
    void onChanged();
}
