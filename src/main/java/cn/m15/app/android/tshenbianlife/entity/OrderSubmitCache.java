/*
 * Keeps an address id, a notice and a sound in one process-wide instance and persists them as JSON
 * in a private file. The first getInstance call loads the file; setters change memory only until
 * save writes it.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtil;

/**
 * 订单提交缓存地址
 */
public final class OrderSubmitCache {

	private int addressId;

	private String notice;

	private String sound;

	private static OrderSubmitCache instance;

	private OrderSubmitCache() {
		load();
	}

	public static synchronized OrderSubmitCache getInstance() {
		if (instance == null) {
			instance = new OrderSubmitCache();
		}
		return instance;
	}

	/**
	 * A null notice or sound is written as an empty string, so a save and load turns null into "".
	 */
	private String toJson() {
		final JSONObject json = new JSONObject();
		try {
			json.put("address_id", addressId);
			json.put("notice", notice == null ? "" : notice);
			json.put("sound", sound == null ? "" : sound);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public final void setAddressId(final int addressId) {
		this.addressId = addressId;
	}

	public final void setSound(final String sound) {
		this.sound = sound;
	}

	public final String getSound() {
		return sound;
	}

	public final void setNotice(final String notice) {
		this.notice = notice;
	}

	public final String getNotice() {
		return notice;
	}

	public final int getAddressId() {
		return addressId;
	}

	/**
	 * addressId keeps its in-memory value; only notice, sound and the file are cleared.
	 */
	public final void clear() {
		sound = null;
		notice = null;
		FileUtil.deleteFile(TshenbianLifeApp.getAppContext(),
				"OrderSubmitInfo.bin");
	}

	/**
	 * addressId is not checked, so an instance holding only an address id still counts as empty.
	 */
	public final boolean isEmpty() {
		return TextUtils.isEmpty(notice) && TextUtils.isEmpty(sound);
	}

	public final void save() {
		FileUtil.writeFile(TshenbianLifeApp.getAppContext(),
				"OrderSubmitInfo.bin", toJson());
	}

	public final void load() {
		// The file is read only while notice and sound are both empty, so values already in memory
		// are not overwritten.
		if (isEmpty()) {
			final String submitInfo = FileUtil.readFile(
					TshenbianLifeApp.getAppContext(),
					"OrderSubmitInfo.bin");
			try {
				final JSONObject json = new JSONObject(submitInfo);
				addressId = json.optInt("address_id");
				notice = json.optString("notice");
				sound = json.optString("sound");
			} catch (JSONException e) {
				// Both become "", which keeps isEmpty true so a later load tries the file again;
				// addressId keeps its earlier value.
				notice = sound = "";
			}
		}
	}
}
