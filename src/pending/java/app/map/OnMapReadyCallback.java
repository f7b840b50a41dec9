/*
 * Callback type accepted by MapFragment.getMapAsync; it receives a MapController marked non-null.
 */
package app.map;

public interface OnMapReadyCallback {
    void onMapReady(@androidx.annotation.NonNull MapController controller);
}
