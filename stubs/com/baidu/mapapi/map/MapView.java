// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): a plain FrameLayout holding a BaiduMap.
// It draws no tiles: a plain background with the markers as dots around the map centre, and the shown
// info window's view as a child.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean destroyed;

	private boolean paused;

	public MapView(Context context) {
		super(context);
		init();
	}

	/**
	 * The options are ignored here, unlike the SDK, which applies them to the new map.
	 */
	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xD8));
		markerPaint.setColor(Color.rgb(0xD0, 0x30, 0x30));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public void onDestroy() {
		destroyed = true;
		map.clear();
	}

	public boolean isPaused() {
		return paused;
	}

	boolean isDestroyed() {
		return destroyed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Markers as dots: 1 degree of latitude/longitude is 2^zoom / 10 pixels from the centre.
		MapStatus status = map.getMapStatus();
		if (status.target == null) {
			return;
		}
		double scale = Math.pow(2, status.zoom) / 10.0;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		for (Marker marker : map.getMarkers()) {
			LatLng p = marker.getPosition();
			float x = (float) (cx + (p.longitude - status.target.longitude) * scale);
			float y = (float) (cy - (p.latitude - status.target.latitude) * scale);
			canvas.drawCircle(x, y, 8f, markerPaint);
		}
	}
}
