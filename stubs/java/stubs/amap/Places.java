// Stand-in for the AMap web service's place data (helper of the AMap stand-ins), which is not served here (see stubs/).
package stubs.amap;

/**
 * Part of the AMap stand-in (no AMap class): the small table of named places that the location and
 * reverse geocoding stand-ins answer from, instead of the AMap web service. {@link #nearest} gives
 * the named place nearest a point, or null when none lies within {@link #MAX_DISTANCE_METERS}.
 */
public final class Places {

	/** Farther than this from every named place, a point has no address. */
	public static final double MAX_DISTANCE_METERS = 50000;

	public final String name;
	public final String province;
	public final String city;
	public final String district;
	public final String adCode;
	public final String cityCode;
	public final double latitude;
	public final double longitude;

	private Places(String name, String province, String city, String district, String adCode, String cityCode,
			double latitude, double longitude) {
		this.name = name;
		this.province = province;
		this.city = city;
		this.district = district;
		this.adCode = adCode;
		this.cityCode = cityCode;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	private static Places beijing(String name, String district, String adCode, double lat, double lng) {
		return new Places(name, "北京市", "北京市", district, adCode, "010", lat, lng);
	}

	private static final Places[] TABLE = {
		beijing("天安门广场", "东城区", "110101", 39.9055, 116.3976),
		beijing("东长安街", "东城区", "110101", 39.9085, 116.4020),
		beijing("南池子大街", "东城区", "110101", 39.9120, 116.4030),
		beijing("北池子大街", "东城区", "110101", 39.9190, 116.4030),
		beijing("景山前街", "东城区", "110101", 39.9222, 116.3975),
		beijing("王府井大街", "东城区", "110101", 39.9148, 116.4105),
		beijing("东单北大街", "东城区", "110101", 39.9120, 116.4177),
		beijing("崇文门外大街", "东城区", "110101", 39.8990, 116.4170),
		beijing("建国门内大街", "东城区", "110101", 39.9070, 116.4300),
		beijing("朝阳门内大街", "东城区", "110101", 39.9240, 116.4300),
		beijing("前门大街", "东城区", "110101", 39.8950, 116.3980),
		beijing("西长安街", "西城区", "110102", 39.9075, 116.3860),
		beijing("府右街", "西城区", "110102", 39.9140, 116.3850),
		beijing("文津街", "西城区", "110102", 39.9245, 116.3880),
		beijing("西单北大街", "西城区", "110102", 39.9100, 116.3740),
		beijing("南新华街", "西城区", "110102", 39.8980, 116.3830),
		beijing("大栅栏街", "西城区", "110102", 39.8950, 116.3920),
		beijing("宣武门外大街", "西城区", "110102", 39.8940, 116.3760),
		new Places("南京西路", "上海市", "上海市", "静安区", "310106", "021", 31.2290, 121.4590),
		new Places("南京东路", "上海市", "上海市", "黄浦区", "310101", "021", 31.2350, 121.4800),
		new Places("天河路", "广东省", "广州市", "天河区", "440106", "020", 23.1320, 113.3220),
		new Places("北京路", "广东省", "广州市", "越秀区", "440104", "020", 23.1270, 113.2690),
		new Places("春熙路", "四川省", "成都市", "锦江区", "510104", "028", 30.6560, 104.0800),
	};

	public static Places nearest(double latitude, double longitude) {
		Places best = null;
		double bestDistance = MAX_DISTANCE_METERS;
		for (Places place : TABLE) {
			double distance = distanceMeters(latitude, longitude, place.latitude, place.longitude);
			if (distance <= bestDistance) {
				best = place;
				bestDistance = distance;
			}
		}
		return best;
	}

	/** Great-circle distance (haversine). */
	static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** The address as written in China: province (unless it is the city itself), city, district, place. */
	public String formatAddress() {
		return (province.equals(city) ? city : province + city) + district + name;
	}
}
