/*
 * Keeps the latest advertisement payload in the private file Tshenbianlife_advertising.bin and
 * serves its version number and an Advert from a lazily created singleton. saveAdvertisements
 * replaces the file and drops the singleton. The next getInstance therefore builds a fresh manager
 * whose getters reread the file on first use. Both getters fall back to loadAdvertisements while
 * their field is still unset.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtil;

public final class AdManager {
    private static AdManager instance;
    private int adVersion;
    private Advert advert;

    private AdManager() {
    }

    public final synchronized static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 保存广告
     * 
     * @param context
     * @param adVersion
     * @param advers
     */
    public final static void saveAdvertisements(final Context context, final int adVersion, final JSONArray advers) {
        // Discards the cached version and advert, so the next getInstance call starts empty and
        // rereads the new file.
        instance = null;
        // The old file is removed first, so if the JSON step fails no advertisement file is left.
        FileUtil.deleteFile(context, "Tshenbianlife_advertising.bin");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("adver_version", adVersion);
            jsonObj.put("advers", advers);
            FileUtil.writeFile(context, "Tshenbianlife_advertising.bin", jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告
     * 
     * @param context
     */
    private void loadAdvertisements(final Context context) {
        // An empty or missing file leaves adVersion at 0 and advert null, so each later getter
        // call tries the read again.
        String data = FileUtil.readFile(context, "Tshenbianlife_advertising.bin");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            adVersion = jsonObject.optInt("adver_version");
            JSONArray advers = jsonObject.optJSONArray("advers");
            if (advers != null) {
                // Each pass assigns a new Advert, so after the loop the field holds the last array
                // entry. A non-object entry makes getJSONObject throw, which ends the loop and
                // keeps what was parsed so far.
                for (int i = 0, len = advers.length(); i< len; i++) {
                    JSONObject jsonObj = advers.getJSONObject(i);
                    advert = new Advert();
                    advert.adverName = jsonObj.optString("adver_name");
                    advert.picUrl3 = jsonObj.optString("pic_url3");
                    advert.picUrl4 = jsonObj.optString("pic_url4");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取到广告版本
     * 
     * @param context
     * @return
     */
    public final int getAdVersion(final Context context) {
        // 0 doubles as "not loaded", so a stored version of 0 triggers a reread on every call.
        if (adVersion == 0) {
            loadAdvertisements(context);
        }
        return adVersion;
    }

    /**
     * 获取到广告
     * 
     * @param context
     * @return
     */
    public final Advert getAdvert(final Context context) {
        if (advert == null) {
            loadAdvertisements(context);
        }
        return advert;
    }
}
