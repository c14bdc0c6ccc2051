// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): there is no map renderer, so the map
// keeps its state (overlays, the shown info window, centre and zoom, map type, my-location layer) and
// calls its listeners as the SDK does. The info window's view is placed in the MapView so it can be seen
// and tapped. performMapClick/performMarkerClick stand for a finger on the map.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/** The SDK's default centre (Beijing) and zoom level. */
	private static final LatLng DEFAULT_CENTER = new LatLng(39.914935, 116.403119);

	private static final float DEFAULT_ZOOM = 12f;

	private final MapView mapView;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	private MapStatus status = new MapStatus(DEFAULT_CENTER, DEFAULT_ZOOM);

	private int mapType = MAP_TYPE_NORMAL;

	private boolean myLocationEnabled;

	private InfoWindow infoWindow;

	private OnMapClickListener mapClickListener;

	private OnMarkerClickListener markerClickListener;

	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * Only the flag is kept and no location layer is drawn, while the SDK shows its my-location
	 * layer on the map.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		mapView.invalidate();
		return overlay;
	}

	public List<Overlay> addOverlays(List<OverlayOptions> options) {
		List<Overlay> added = new ArrayList<Overlay>();
		if (options != null) {
			for (OverlayOptions option : options) {
				added.add(addOverlay(option));
			}
		}
		return added;
	}

	void removeOverlay(Overlay overlay) {
		if (overlays.remove(overlay)) {
			overlay.map = null;
			mapView.invalidate();
		}
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** Removes every overlay and the info window, as the SDK's clear() does. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		hideInfoWindow();
		mapView.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		View view = window.getView();
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// The view is centred in the map view and the window's position and y offset go
			// unused; the SDK places it above that point, raised by the offset.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.Gravity.CENTER);
			mapView.addView(view, params);
		}
	}

	public void hideInfoWindow() {
		if (infoWindow != null && infoWindow.getView() != null && infoWindow.getView().getParent() == mapView) {
			mapView.removeView(infoWindow.getView());
		}
		infoWindow = null;
	}

	/** The info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/**
	 * The change is applied at once with no animation, unlike the SDK, which animates to the new
	 * status.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
		status = update.applyTo(status);
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
		mapView.invalidate();
	}

	/** The map has nothing to load: the callback runs on the main looper once the current work is done. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!mapView.isDestroyed()) {
					callback.onMapLoaded();
				}
			}
		});
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusChangeListener = listener;
	}

	/** A tap on the map at the given point: reaches the map click listener. */
	public void performMapClick(LatLng latLng) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(latLng);
		}
	}

	/** A tap on a marker of this map: reaches the marker click listener; true when it was handled. */
	public boolean performMarkerClick(Marker marker) {
		if (markerClickListener == null || marker == null || marker.map != this) {
			return false;
		}
		return markerClickListener.onMarkerClick(marker);
	}
}
