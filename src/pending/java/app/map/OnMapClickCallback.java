/*
 * Single-method callback whose one argument, marked non-null, is a StreetViewPanorama.
 */
package app.map;

public interface OnMapClickCallback {
    void onMapClick(@androidx.annotation.NonNull StreetViewPanorama panorama);
}
