/*
 * Holds the settings read from the server: a version string, a url, log text and tips, plus
 * several integer settings. isNewerThan compares versions, and toString produces the JSON text
 * that ConfigStore saves.
 */
package cn.m15.app.android.tshenbianlife.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App配置信息
 */
public final class AppConfig {

	public String version;

	public String url;

	public String log;

	public int adverVersion;

	public int showShopInfo;

	public String tips;

	public int skipVerify;
	
	public int showScoreTime;

	/**
	 * Whether the server's version is above the given one, comparing the dot-separated parts as
	 * numbers: 2.10.0 is above 2.2.0, and a missing part counts as 0.
	 */
	public final boolean isNewerThan(String current) {
		final String[] server = version.split("\\."), app = current.split("\\.");
		// The loop runs to the longer length, so 1.2 against 1.2.0 ends by comparing 0 with 0 and
		// returns false. Any part that is not a plain integer makes Integer.parseInt throw
		// NumberFormatException.
		for (int i = 0; i < Math.max(server.length, app.length); i++) {
			final int a = i < server.length ? Integer.parseInt(server[i]) : 0;
			final int b = i < app.length ? Integer.parseInt(app[i]) : 0;
			if (a != b)
				return a > b;
		}
		return false;
	}

	@Override
	public String toString() {
		final JSONObject json = new JSONObject();
		try {
			// JSONObject.put with a null value stores no key, so null strings such as url are left
			// out of the text.
			json.put("version", version);
			json.put("url", url);
			json.put("log", log);
			json.put("adver_version", adverVersion);
			json.put("show_shop_info", showShopInfo);
			json.put("tips", tips);
			json.put("skip_verify", skipVerify);
			json.put("show_score_time", showScoreTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}
}
