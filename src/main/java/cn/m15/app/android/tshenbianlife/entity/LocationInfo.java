/*
 * Holds a latitude, longitude and address; toString renders them as JSON under the keys lat, lng
 * and address, and LocationStore saves and parses that text.
 */
package cn.m15.app.android.tshenbianlife.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息实体类
 */
public final class LocationInfo {

	/**
	 * 纬度
	 */
	public double lat;

	/**
	 * 经度
	 */
	public double lng;

	/**
	 * 地址详细信息
	 */
	public String address;

	@Override
	public String toString() {
		final JSONObject json = new JSONObject();
		try {
			json.put("lat", lat);
			json.put("lng", lng);
			json.put("address", address);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
