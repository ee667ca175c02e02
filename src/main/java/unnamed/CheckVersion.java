/*
 * Asks the server for the current app version and configuration, sending details about the device
 * and its network. parseVersion maps the reply into an AppConfig, which is stored through
 * ConfigStore. The rest of the app reads the config from there rather than from this request's
 * result.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.entity.AppConfig;
import cn.m15.app.android.tshenbianlife.entity.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckVersion extends ApiRequest {

    public CheckVersion(Context context, SuccessCallback callback,
            ErrorCallback errCallback) {
        super(context, callback, errCallback);

        apiName = "version";
    }

    /**
     * Static so other code can map the same JSON shape; missing ints become 0 and missing strings
     * become empty.
     */
    public static AppConfig parseVersion(JSONObject json) {
        AppConfig appConfig = new AppConfig();
        appConfig.adverVersion = json.optInt("adver_version");
        appConfig.url = json.optString("url");
        appConfig.version = json.optString("version");
        appConfig.log = json.optString("log");
        appConfig.showShopInfo = json.optInt("show_shop_info");
        appConfig.skipVerify = json.optInt("skip_verify");
        appConfig.tips = json.optString("tips");
        appConfig.showScoreTime = json.optInt("show_score_time");
        return appConfig;
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        params.put("useragent", TshenbianLifeApp.getUserAgent());
        // The imei key is filled with the value of getAppChannel.
        params.put("imei", TshenbianLifeApp.getAppChannel());
        params.put("device", Build.BRAND);
        params.put("os", Build.VERSION.RELEASE);
        // network stays null when there is no context or no active connection. Putting a null
        // value removes the key, so the request then has no network field.
        String network = null;
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                String typeName = activeNetworkInfo.getTypeName();
                // For mobile connections the extra info replaces the type name; other connection
                // types send their type name.
                if (typeName.equals("mobile")) {
                    typeName = activeNetworkInfo.getExtraInfo();
                }
                network = typeName;
            }
        }
        params.put("network", network);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        ConfigStore.getInstance().setConfig(context, parseVersion(json));
        // Always 0; the parsed config is only reachable through ConfigStore.
        return 0;
    }

}
