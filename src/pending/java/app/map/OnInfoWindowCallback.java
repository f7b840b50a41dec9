/*
 * Single-method callback receiving the clicked marker's handle, which is marked non-null.
 */
package app.map;

public interface OnInfoWindowCallback {
    void onInfoWindowClick(@androidx.annotation.NonNull Markers.MarkerHandle marker);
}
