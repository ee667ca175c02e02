/*
 * Logs in with a third-party OAuth account. addParams copies every field of an OAuthInfo held in
 * params into a POST body, and a good response is turned into a stored UserInfo. The save can run
 * inline through parseResponse or on a background OauthSaveTask through executeAsync, and both
 * paths go through saveOauthUser. That method also clears local addresses and orders, then hands
 * the response's address list to GetAddresses.parseAddresses. parseOauthAccounts is static and
 * needs no request instance.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.database.OrderDao;
import cn.m15.app.android.tshenbianlife.entity.OAuthInfo;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OauthLoginRequest extends ApiRequest {

    public OauthLoginRequest(Context ctx, SuccessCallback aListener, ErrorCallback aErrorListener) {
        super(ctx, aListener, aErrorListener);
        this.apiName = "oauth_login";
        this.postRequest = true;
    }

    /**
     * Returns null, not an empty list, when the array is null or has no entries, so callers must
     * check for null; JSON null elements are skipped, so [null, {...}] yields a one-item list.
     */
    public static ArrayList<OAuthInfo> parseOauthAccounts(JSONArray oauthAccounts) {
        ArrayList<OAuthInfo> accounts = null;
        if( oauthAccounts != null && oauthAccounts.length() != 0 ) {
            accounts = new ArrayList<OAuthInfo>();
            final int count = oauthAccounts.length();
            for(int i = 0; i < count; i++ ) {
                if( !oauthAccounts.isNull(i) ) {
                    final JSONObject oauth = oauthAccounts.optJSONObject(i);
                    OAuthInfo info = new OAuthInfo();
                    info.avatar = oauth.optString("avatar");
                    info.info = oauth.optString("info");
                    info.refreshToken = oauth.optString("refresh_token");
                    info.screenName = oauth.optString("screenname");
                    info.oauthTokenSecret = oauth.optString("oauth_token_secret");
                    info.oauthToken = oauth.optString("oauth_token");
                    // Fields absent from an entry become empty strings, and a missing oauth_type
                    // becomes 0.
                    info.oauthType = oauth.optInt("oauth_type");
                    info.oauthUid = oauth.optString("oauth_uid");
                    accounts.add(info);
                }
            }
        }
        return accounts;
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        // params must be an OAuthInfo; the same keys that parseOauthAccounts reads are sent here.
        json.put("oauth_type", ((OAuthInfo)params).oauthType);
        json.put("oauth_token", ((OAuthInfo)params).oauthToken);
        json.put("oauth_token_secret", ((OAuthInfo)params).oauthTokenSecret);
        json.put("oauth_uid", ((OAuthInfo)params).oauthUid);
        json.put("screenname", ((OAuthInfo)params).screenName);
        json.put("avatar", ((OAuthInfo)params).avatar);
        json.put("info", ((OAuthInfo)params).info);
        json.put("refresh_token", ((OAuthInfo)params).refreshToken);
    }
    
    /**
     * Saves on the calling thread. executeAsync, which the base calls instead, does the same save on a task.
     */
    @Override
    protected final Object parseResponse(JSONObject data) {
        return saveOauthUser(data);
    }

    @Override
    protected final void executeAsync(JSONObject data) {
        // The save and its database work run off the calling thread, and OauthSaveTask reports
        // success once it ends.
        new OauthSaveTask(this).execute(data);
    }

    /**
     * Runs on whichever thread calls it: the caller's thread from parseResponse, or a background
     * thread from OauthSaveTask.
     */
    protected final Integer saveOauthUser(JSONObject result) {
        UserInfo user = new UserInfo();
        // The saved user is tagged TYPE_LOGGED_OUT here, while LoginRequest uses TYPE_GUEST.
        user.type = UserInfo.TYPE_LOGGED_OUT;
        user.userId = result.optInt("user_id");
        user.session = result.optString("session");
        user.avatar = result.optString("avatar");
        user.userName = result.optString("user_name");
        user.score = result.optInt("score");
        
        user.oauthList = parseOauthAccounts(result.optJSONArray("oauth"));
        UserManager.getInstance().saveUserInfo(context, user);
        // Old addresses and orders are deleted after the user is saved and before user_addresses
        // is handed to GetAddresses.parseAddresses.
        AddressDao.deleteAllAddresses();
        OrderDao.deleteAll(context.getContentResolver());
        GetAddresses.parseAddresses(result.optJSONArray("user_addresses"));
        // 0 is a success marker that OauthSaveTask passes on to the success callback.
        return 0;
    }
}
