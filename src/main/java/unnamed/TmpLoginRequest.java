/*
 * Sends tmp_login and, on success, saves the returned session and user id as a phone-type user,
 * clears locally stored orders and starts a push registration request before reporting 0.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.database.OrderDao;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import org.json.JSONObject;

public final class TmpLoginRequest extends ApiRequest {

    public TmpLoginRequest(Context context, SuccessCallback callback, ErrorCallback errorCallback) {
        super(context, callback, errorCallback);
        this.apiName = "tmp_login";
        this.sessionRequired = true;
    }
    @Override
    protected Object parseResponse(JSONObject result) {
        UserInfo userInfo = new UserInfo();
        userInfo.type = UserInfo.TYPE_PHONE;
        userInfo.session = result.optString("session");
        userInfo.userId = result.optInt("user_id");
        UserManager.getInstance().saveUserInfo(context, userInfo);
        
        // Unlike RegisterRequest, this keeps locally stored addresses and deletes only orders.
        OrderDao.deleteAll(context.getContentResolver());
        new PushRegistrationRequest(context).execute();
        
        return 0;
    }

}
