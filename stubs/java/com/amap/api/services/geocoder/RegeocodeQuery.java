// Stand-in for AMap search SDK's RegeocodeQuery, which is not served here (see stubs/).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's reverse geocoding query: the point to name. The stand-in answers with the
 * nearest named place, so the radius and coordinate type are taken and not used.
 */
public class RegeocodeQuery {

	private final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
