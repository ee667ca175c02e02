/*
 * Sends the login call as a POST with the user's credentials and, when one is known, the current
 * location. On a good response it stores a new UserInfo and clears the local address and order
 * data. It then starts two follow-up requests, one for push registration and one to fetch
 * addresses. params must hold a LoginParams before the body is built.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.database.OrderDao;
import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends ApiRequest {

    public LoginRequest(Context ctx, SuccessCallback aListener, ErrorCallback aErrorListener) {
        super(ctx, aListener, aErrorListener);
        this.apiName = "login";
        this.postRequest = true;
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        json.put("user_name", ((LoginParams) params).userName);
        json.put("password", ((LoginParams) params).password);
        // Longitude and latitude are left out when LocationStore has no location yet.
        final LocationInfo location = LocationStore.getInstance().getLocation(context);
        if (location != null) {
            json.put("longitude", location.lng);
            json.put("latitude", location.lat);
        }
    }

    @Override
    protected final Object parseResponse(JSONObject data) {
        UserInfo user = new UserInfo();
        // The stored user is tagged TYPE_GUEST here; missing number fields read as 0 and missing
        // strings as empty through optInt and optString.
        user.type = UserInfo.TYPE_GUEST;
        user.userId = data.optInt("user_id");
        user.session = data.optString("session");
        user.userName = data.optString("user_name");
        user.phone = data.optString("phone");
        user.score = data.optInt("score");
        UserManager.getInstance().saveUserInfo(context, user);
        // Local addresses and orders are cleared after the new user is saved and before the
        // follow-up requests are started.
        AddressDao.deleteAllAddresses();
        OrderDao.deleteAll(context.getContentResolver());
        new PushRegistrationRequest(context).execute();
        new GetAddressesSilently(context).execute();

        // The value 0 is only a success marker; callers get no user data from it.
        return 0;
    }
}
