// Stand-in for AMap location SDK's AMapLocationListener, which is not served here (see stubs/).
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location listener: an Android LocationListener that also takes AMap fixes.
 */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
