/*
 * Caches a location per process and mirrors it as JSON in a private file. getLocation loads it
 * lazily, setLocation writes both copies, and clearLocation drops both.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtil;
import unnamed.Logger;

/**
 * 用户所在地址信息本地读取
 */
public final class LocationStore {

	private static final String LOCATION_FILE = "location.bin";

	private LocationInfo location = null;

	private static LocationStore instance;

	private LocationStore() {
	}

	public static LocationStore getInstance() {
		if (instance == null) {
			instance = new LocationStore();
		}
		return instance;
	}

	public final LocationInfo getLocation(final Context context) {
		if (null == location) {
			final String locationStr = FileUtil.readFile(
					context, LOCATION_FILE);
			// The empty object is made before parsing, so a missing file or bad JSON gives lat and
			// lng 0.0 and a null address. A file lacking a key gives NaN from optDouble or an
			// empty string from optString.
			location = new LocationInfo();
			if (!TextUtils.isEmpty(locationStr)) {
				try {
					final JSONObject json = new JSONObject(locationStr);
					location.lat = json.optDouble("lat");
					location.lng = json.optDouble("lng");
					location.address = json
							.optString("address");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// JSONObject.put rejects NaN, so a NaN coordinate cuts the logged and saved JSON short at
		// that key.
		Logger.debug("shop", "read location is " + location.toString());
		return location;
	}

	public final void setLocation(final Context context,
			final LocationInfo location) {
		this.location = location;
		// A null location only clears memory; the file remains and the next getLocation reloads
		// it.
		if (null != this.location) {
			Logger.debug("shop",
					"set location is " + this.location.toString());
			FileUtil.writeFile(context, LOCATION_FILE,
					this.location.toString());
		}
	}

	public final void clearLocation(final Context context) {
		location = null;
		FileUtil.deleteFile(context, LOCATION_FILE);
	}
}
