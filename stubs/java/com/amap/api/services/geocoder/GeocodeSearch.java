// Stand-in for AMap search SDK's GeocodeSearch, which is not served here (see stubs/).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import stubs.amap.Places;

/**
 * Stand-in for AMap's GeocodeSearch: reverse geocoding answers the nearest named place of the
 * stand-in's table (stubs.amap.Places; no network), later on the main looper, with rCode 0.
 */
public class GeocodeSearch {

	/** Coordinates in AMap's own system (the only kind the stand-in has). */
	public static final String AMAP = "amap";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		Places place = Places.nearest(point.getLatitude(), point.getLongitude());
		final RegeocodeResult result = new RegeocodeResult(query,
				new RegeocodeAddress(place == null ? null : place.formatAddress()));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
