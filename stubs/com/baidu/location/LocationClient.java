// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): there is no location device,
// so the fix comes from a setting. System property "baidu.location" = "lat,lng" (default "39.915,116.404");
// "baidu.location.city" and "baidu.location.address" give the address part (asked for with
// LocationClientOption.setIsNeedAddress(true)). A value that is not "lat,lng" (e.g. "none") means no fix:
// listeners then receive null. Fixes are delivered on the main looper after start()/requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String PROPERTY = "baidu.location";

	public static final String DEFAULT_LOCATION = "39.915,116.404";

	private static final String DEFAULT_CITY = "Beijing";

	private static final String DEFAULT_ADDRESS = "Dongchang'an Street, Dongcheng District, Beijing";

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private LocationClientOption option = new LocationClientOption();

	private boolean started;

	/** True while a fix is queued, so start() followed by requestLocation() gives one fix, not two. */
	private boolean pending;

	public LocationClient(Context context) {
		// Nothing is read from the context: the fix comes from the settings.
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		deliver();
	}

	/** Stops the fixes; a queued one is not delivered. */
	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Asks for one fix. As in the SDK, a client that has not been started answers 6 and reports nothing;
	 * otherwise 0.
	 */
	public int requestLocation() {
		if (!started) {
			return 6;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		if (pending) {
			return;
		}
		pending = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				if (!started) {
					return;
				}
				BDLocation location = readLocation(option);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/** Builds the fix from the settings, or null when the setting holds no "lat,lng" pair. */
	static BDLocation readLocation(LocationClientOption option) {
		String value = System.getProperty(PROPERTY, DEFAULT_LOCATION).trim();
		String[] parts = value.split(",");
		if (parts.length != 2) {
			return null;
		}
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(parts[0].trim());
			lng = Double.parseDouble(parts[1].trim());
		} catch (NumberFormatException e) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.setLatitude(lat);
		location.setLongitude(lng);
		if (option != null && option.isNeedAddress()) {
			// The default place's address is known; another place has one only if the settings give it.
			boolean isDefault = DEFAULT_LOCATION.equals(value);
			location.setCity(System.getProperty(PROPERTY + ".city", isDefault ? DEFAULT_CITY : null));
			location.setAddrStr(System.getProperty(PROPERTY + ".address", isDefault ? DEFAULT_ADDRESS : null));
		}
		return location;
	}
}
