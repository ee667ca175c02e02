/*
 * Sends a reg request with the user name and password from the RegisterForm set as params. On
 * success it saves the returned user id, session and phone as a guest user, clears local addresses
 * and orders, and starts a push registration request. It then reports 0.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.database.OrderDao;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends ApiRequest {

    public RegisterRequest(Context context, SuccessCallback callback, ErrorCallback errorCallback) {
        super(context, callback, errorCallback);
        apiName = "reg";
        this.sessionRequired = true;
    }

    @Override
    protected void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        RegisterForm registerForm = (RegisterForm)this.params;
        params.put("user_name", registerForm.userName);
        params.put("password", registerForm.password);
    }

    @Override
    protected Object parseResponse(JSONObject result) {
        UserInfo userInfo = new UserInfo();
        // TmpLoginRequest, by contrast, saves its user with the phone type.
        userInfo.type = UserInfo.TYPE_GUEST;
        // optInt and optString give 0 and an empty string for missing fields, so a reply without
        // them still saves a user.
        userInfo.userId = result.optInt("user_id");
        userInfo.session = result.optString("session");
        userInfo.phone = result.optString("phone");
        UserManager.getInstance().saveUserInfo(context, userInfo);

        // Drop locally stored addresses and orders.
        AddressDao.deleteAllAddresses();
        OrderDao.deleteAll(context.getContentResolver());
        
        new PushRegistrationRequest(context).execute();
        
        return 0;
    }
    
}
