/*
 * Declares the map controller that MapReadyCallbackStub hands to onMapReady. Callers use it to
 * read and change the camera, map type, layers and UI toggles, and to add shapes and overlays,
 * each of which comes back as its own delegate. They also register listener and callback
 * interfaces and pass in lifecycle and saved-state events. Camera changes take opaque wrapped
 * update handles rather than positions, and most listener setters mark their argument
 * @Nullability. Every method may throw RemoteException because a call can cross a process
 * boundary.
 */
package app.maps.ipc;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import androidx.annotation.NonNull;
import internal.CircleDelegate;
import internal.GroundOverlayDelegate;
import internal.IndoorBuilding;
import internal.MarkerDelegate;
import internal.PolygonDelegate;
import internal.PolylineDelegate;
import internal.TileOverlayDelegate;
import internal.UiSettingsDelegate;
import nullness.Nullability;
import wrappers.ObjectWrapper;

public interface GoogleMapDelegate extends IInterface {
  @NonNull
  CameraPosition getCameraPosition() throws RemoteException;

  void setOnCameraMoveListener(@Nullability CameraMoveListener onCameraMoveListener) throws RemoteException;

  @NonNull
  ProjectionDelegate getProjection() throws RemoteException;

  void setMapType(int mapType) throws RemoteException;

  void setOnMyLocationButtonClickListener(@Nullability OnMyLocationButtonClickListener onMyLocationButtonClickListener)
      throws RemoteException;

  void onCreate(@NonNull Bundle savedInstance) throws RemoteException;

  boolean isBuildingsEnabled() throws RemoteException;

  /**
   * Each add method returns a separate delegate type for the object it creates; the options
   * argument carries no nullness annotation.
   */
  MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

  /**
   * Four int edges in left, top, right, bottom order; since all are int, a swapped argument still
   * compiles.
   */
  void setPadding(int left, int top, int right, int bottom) throws RemoteException;

  void moveCamera(@NonNull ObjectWrapper cameraUpdate) throws RemoteException;

  void setLatLngBoundsForCameraTarget(@Nullability LatLngBounds bounds) throws RemoteException;

  void setOnMarkerDragListener(@Nullability OnMarkerDragListener onMarkerDragListener) throws RemoteException;

  void setBuildingsEnabled(boolean enabled) throws RemoteException;

  /**
   * Overloaded below with a CameraMoveCanceledListener parameter, so a bare null argument is
   * ambiguous and needs a cast to pick one overload.
   */
  void setOnCameraIdleListener(@Nullability CameraIdleListener onCameraIdleListener) throws RemoteException;

  void setOnIndoorStateChangeListener(@Nullability OnIndoorStateChangeListener onIndoorStateChangeListener)
      throws RemoteException;

  TileOverlayDelegate addTileOverlay(TileOverlayOptions options) throws RemoteException;

  PolygonDelegate addPolygon(PolygonOptions options) throws RemoteException;

  void setMinZoomPreference(float minZoomPreference) throws RemoteException;

  void setTrafficEnabled(boolean enabled) throws RemoteException;

  /**
   * Returns a UiSettingsDelegate with no nullness annotation.
   */
  UiSettingsDelegate getUiSettings() throws RemoteException;

  void setOnMyLocationChangeListener(@Nullability OnMyLocationChangeListener onMyLocationChangeListener)
      throws RemoteException;

  void setOnMyLocationClickListener(OnMyLocationClickListener onMyLocationClickListener) throws RemoteException;

  void animateCamera(ObjectWrapper cameraUpdate, int duration, @Nullability CancelableCallback cancelableCallback)
      throws RemoteException;

  void onRestart() throws RemoteException;

  CircleDelegate addCircle(CircleOptions options) throws RemoteException;

  void setLocationSource(LocationSource locationSource) throws RemoteException;

  void setMyLocationEnabled(boolean enabled) throws RemoteException;

  void setOnMapClickListener(@Nullability OnMapClickListener onMapClickListener) throws RemoteException;

  /**
   * Takes a CameraChangeListener, whose stub delivers the decoded CameraPosition.
   */
  void setOnCameraChangeListener(@Nullability CameraChangeListener onCameraChangeListener) throws RemoteException;

  @NonNull
  Location getMyLocation() throws RemoteException;

  void setMapReadyCallback(MapReadyCallback mapReadyCallback) throws RemoteException;

  void getMapSnapshot(ObjectWrapper snapshotRequest, @Nullability CancelableCallback callback)
      throws RemoteException;

  void setOnPolylineClickListener(@Nullability OnPolylineClickListener onPolylineClickListener) throws RemoteException;

  void setOnInfoWindowCloseListener(@Nullability OnInfoWindowCloseListener onInfoWindowCloseListener)
      throws RemoteException;

  /**
   * Zoom levels come back as floats, matching the float arguments of setMinZoomPreference and
   * setMaxZoomPreference.
   */
  float getMaxZoomLevel() throws RemoteException;

  void setOnPolygonClickListener(@Nullability OnPolygonClickListener onPolygonClickListener) throws RemoteException;

  void setOnGroundOverlayClickListener(
      @Nullability OnGroundOverlayClickListener onGroundOverlayClickListener)
      throws RemoteException;

  void stopAnimation() throws RemoteException;

  IndoorBuilding getIndoorBuilding() throws RemoteException;

  void resetMinMaxZoom() throws RemoteException;

  void setOnCircleLongClickListener(@Nullability OnCircleLongClickListener onCircleLongClickListener)
      throws RemoteException;

  void clear() throws RemoteException;

  GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options) throws RemoteException;

  PolylineDelegate addPolyline(PolylineOptions options) throws RemoteException;

  void onRestoreInstanceState(@NonNull Bundle savedInstance) throws RemoteException;

  int getMapType() throws RemoteException;

  void onSaveInstanceState(@NonNull Bundle outState) throws RemoteException;

  boolean isTrafficEnabled() throws RemoteException;

  /**
   * Unlike most setters here, this one returns a boolean; setMapStyle does the same.
   */
  boolean setIndoorEnabled(boolean enabled) throws RemoteException;

  boolean setMapStyle(@Nullability MapStyleOptions style) throws RemoteException;

  void setOnCircleClickListener(@Nullability OnCircleClickListener onCircleClickListener) throws RemoteException;

  void setOnCameraMoveStartedListener(@Nullability OnCameraMoveStartedListener onCameraMoveStartedListener)
      throws RemoteException;

  void setOnInfoWindowClickListener(@Nullability OnInfoWindowClickListener onInfoWindowClickListener)
      throws RemoteException;

  /**
   * Takes a MarkerClickListener, whose onMarkerClick returns a boolean sent back through
   * MarkerClickListenerStub.
   */
  void setOnMarkerClickListener(@Nullability MarkerClickListener onMarkerClickListener) throws RemoteException;

  void setOnCameraMoveCanceledListener(
      @Nullability OnCameraMoveCanceledCallback onCameraMoveCanceledCallback)
      throws RemoteException;

  void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

  void setMaxZoomPreference(float maxZoomPreference) throws RemoteException;

  float getMinZoomLevel() throws RemoteException;

  /**
   * Accepts a MapLoadedListener, which OnMapLoadedCallbackStub implements on the receiving side.
   */
  void setOnMapLoadedCallback(@Nullability MapLoadedListener onMapLoadedCallback) throws RemoteException;

  /**
   * These are named after host lifecycle stages; each takes no arguments and returns nothing.
   */
  void onDestroy() throws RemoteException;

  void onLowMemory() throws RemoteException;

  void onPause() throws RemoteException;

  void onResume() throws RemoteException;

  void onStart() throws RemoteException;

  void onStop() throws RemoteException;

  void setInfoWindowAdapter(OnMyLocationClickListener onInfoWindowAdapter, @Nullability ObjectWrapper resultCallback)
      throws RemoteException;

  boolean isMyLocationEnabled() throws RemoteException;

  @NonNull
  IndoorBuildingDelegate getIndoorBuildingDelegate() throws RemoteException;

  void setOnStreetViewCallback(@Nullability StreetViewLifecycleDelegate streetViewLifecycleCallback)
      throws RemoteException;

  void setOnPoiClickListener(@Nullability OnPoiClickListener onPoiClickListener) throws RemoteException;

  void animateCamera(@NonNull ObjectWrapper cameraUpdate) throws RemoteException;

  void setMapStyleId(@Nullability String id) throws RemoteException;

  void setOnInfoWindowLongClickListener(@Nullability OnInfoWindowLongClickListener onInfoWindowLongClickListener)
      throws RemoteException;

  /**
   * Takes a MapLongClickListener, whose stub decodes the LatLng for each long-click transaction.
   */
  void setOnMapLongClickListener(@Nullability MapLongClickListener onMapLongClickListener) throws RemoteException;

  void setOnCameraMoveStartedListener(LocationSource locationSource) throws RemoteException;

  void setOnCameraIdleListener(@Nullability CameraMoveCanceledListener cameraMoveCanceledListener)
      throws RemoteException;

  boolean isZoomControlsEnabled() throws RemoteException;

  boolean isCompassEnabled() throws RemoteException;
}
