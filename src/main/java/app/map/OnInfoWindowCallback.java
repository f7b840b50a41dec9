package app.map;

/**
 * Receives the marker whose info window was clicked.
 */
public interface OnInfoWindowCallback {
    void onInfoWindowClick(@annotation.NonNull Markers.MarkerHandle marker);
}
