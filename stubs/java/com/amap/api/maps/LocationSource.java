// Stand-in for AMap map SDK's LocationSource, which is not served here (see stubs/).
package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's map location source; only its listener type is used.
 */
public interface LocationSource {

	/** Told each new position for a map's own-position layer. */
	public interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
