// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiSearch): the POI search service can't be
// had, so a nearby search looks through the small list of places in places.json beside this file (name,
// address, phone, city, coordinates and kind, the kind being a keyword the app searches for). It finds the
// places whose kind is the option's keyword or whose name holds it, within the option's radius of its
// location, nearest first, pageCapacity of them. None found is RESULT_NOT_FOUND. Results reach the listener
// on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiSearch {

	/** The places of places.json, read once, and the kind of each (same order). */
	private static List<PoiInfo> places;

	private static List<String> kinds;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private OnGetPoiSearchResultListener listener;

	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** False when the option lacks a centre or keyword (nothing is reported then), as in the SDK. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		if (option == null || option.location == null || option.keyword == null) {
			return false;
		}
		final List<PoiInfo> found = nearby(option);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(new PoiResult(found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
							: SearchResult.ERRORNO.NO_ERROR, found));
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}

	private static List<PoiInfo> nearby(PoiNearbySearchOption option) {
		load();
		final LatLng centre = option.location;
		String keyword = option.keyword.toLowerCase(Locale.ROOT);
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (int i = 0; i < places.size(); i++) {
			PoiInfo place = places.get(i);
			boolean matches = kinds.get(i).equals(option.keyword) || place.name.toLowerCase(Locale.ROOT).contains(keyword);
			if (matches && RoutePlanSearch.distance(centre, place.location) <= option.radius) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return RoutePlanSearch.distance(centre, a.location) - RoutePlanSearch.distance(centre, b.location);
			}
		});
		return new ArrayList<PoiInfo>(found.subList(0, Math.min(found.size(), Math.max(0, option.pageCapacity))));
	}

	private static synchronized void load() {
		if (places != null) {
			return;
		}
		try {
			InputStream in = PoiSearch.class.getResourceAsStream("places.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			List<PoiInfo> read = new ArrayList<PoiInfo>();
			List<String> readKinds = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PoiInfo place = new PoiInfo();
				place.uid = o.getString("uid");
				place.name = o.getString("name");
				place.address = o.getString("address");
				place.city = o.getString("city");
				place.phoneNum = o.getString("phone");
				place.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
				read.add(place);
				readKinds.add(o.getString("kind"));
			}
			kinds = readKinds;
			places = read;
		} catch (Exception e) {
			throw new IllegalStateException("POI search stand-in: cannot read places.json", e);
		}
	}
}
