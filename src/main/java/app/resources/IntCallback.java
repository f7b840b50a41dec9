/*
 * Single-method callback that receives one int value.
 */
package app.resources;

public interface IntCallback {
    void accept(int c);
}
