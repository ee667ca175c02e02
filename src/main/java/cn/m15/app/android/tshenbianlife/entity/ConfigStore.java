/*
 * Caches one AppConfig per process, loads it lazily from a private JSON file through
 * CheckVersion.parseVersion, and writes AppConfig.toString back on setConfig.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CheckVersion;
import unnamed.FileUtil;

/**
 * App 配置信息 存储和读取
 * 
 */
public final class ConfigStore {

	private static final String CONFIG_FILE = "config.bin";

	private AppConfig config;

	private static ConfigStore instance;

	private ConfigStore() {
	}

	public static ConfigStore getInstance() {
		if (instance == null) {
			instance = new ConfigStore();
		}
		return instance;
	}

	public final AppConfig getConfig(final Context context) {
		if (null == config) {
			final String configText = FileUtil.readFile(
					context, CONFIG_FILE);
			// The default object is made before parsing, so an empty file or a JSONException still
			// returns an AppConfig with null and zero fields.
			config = new AppConfig();
			if (!TextUtils.isEmpty(configText)) {
				try {
					config = CheckVersion.parseVersion(new JSONObject(
							configText));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return config;
	}

	public final void setConfig(final Context context,
			final AppConfig config) {
		this.config = config;
		// A null config only clears the memory copy; the file stays, and the next getConfig reads
		// it back.
		if (null != this.config) {
			FileUtil.writeFile(context, CONFIG_FILE,
					this.config.toString());
		}
	}
}
