// Stand-in for AMap location SDK's AMapLocation, which is not served here (see stubs/).
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import stubs.amap.Places;

/**
 * Stand-in for AMap's location fix: an Android Location plus the province, city, district and area
 * code of the nearest named place in the stand-in's table (empty when none is near), with the extras
 * "citycode" and "desc" (its address).
 */
public class AMapLocation extends Location {

	private String province = "";
	private String city = "";
	private String district = "";
	private String adCode = "";

	public AMapLocation(Location location) {
		super(location);
		Bundle extras = location.getExtras() == null ? new Bundle() : new Bundle(location.getExtras());
		Places place = Places.nearest(location.getLatitude(), location.getLongitude());
		if (place != null) {
			province = place.province;
			city = place.city;
			district = place.district;
			adCode = place.adCode;
			extras.putString("citycode", place.cityCode);
			extras.putString("desc", place.formatAddress());
		}
		setExtras(extras);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}
}
