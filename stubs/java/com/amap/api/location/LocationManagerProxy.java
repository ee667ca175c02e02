// Stand-in for AMap location SDK's LocationManagerProxy, which is not served here (see stubs/).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AMap's LocationManagerProxy: the position comes from Android's LocationManager. A
 * request listens to the GPS and network providers (just GPS for "gps") on the main looper, and
 * first hands on the newest last known location of those providers; every fix goes to the
 * AMapLocationListener as an {@link AMapLocation}. Each getInstance call gives its own proxy, and
 * {@code destory()} drops only that proxy's requests.
 */
public class LocationManagerProxy {

	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Forwarder> forwarders = new HashMap<AMapLocationListener, Forwarder>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		final Forwarder forwarder = new Forwarder(listener);
		forwarders.put(listener, forwarder);
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.GPS_PROVIDER);
		if (!LocationManager.GPS_PROVIDER.equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
		}
		Location last = null;
		for (String name : providers) {
			if (!manager.getAllProviders().contains(name)) {
				continue;
			}
			manager.requestLocationUpdates(name, minTime, minDistance, forwarder, Looper.getMainLooper());
			Location known = manager.getLastKnownLocation(name);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location fix = last;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Not if the request was removed meanwhile.
					if (forwarders.containsValue(forwarder)) {
						forwarder.onLocationChanged(fix);
					}
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Forwarder forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			manager.removeUpdates(forwarder);
		}
	}

	/** Drops every request of this proxy (the callers spell it this way). */
	public void destory() {
		for (Forwarder forwarder : forwarders.values()) {
			manager.removeUpdates(forwarder);
		}
		forwarders.clear();
	}

	private static final class Forwarder implements LocationListener {
		private final AMapLocationListener listener;

		Forwarder(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(new AMapLocation(location));
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}
	}
}
