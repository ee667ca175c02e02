/*
 * Keeps the current user in a lazily created singleton backed by the file LifeUserInfo.bin, plus a
 * static offset between server and device clocks. Getters load the file on first use, and
 * saveUserInfo replaces the in-memory user and rewrites the file. logout clears the user, the
 * file, the order submit cache, the address table and the order table. Score changes go through
 * getUserInfo and saveUserInfo, so each one is persisted at once.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.database.OrderDao;

import unnamed.FileUtil;
import unnamed.OauthLoginRequest;

public final class UserManager {

    /**
     * Seconds to add to device time to get server time; stays 0 until syncServerTime receives a
     * non-zero value.
     */
    private static int timeOffset;
    private static UserManager instance = null;
    private UserInfo userInfo = null;

    private UserManager() {
    }

    public final static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 同步时间
     * 
     * @param serverTime
     */
    public final static void syncServerTime(final int serverTime) {
        if (serverTime != 0) {
            // Example: server time 1000010 and device time 1000000 seconds give an offset of 10. A
            // zero server time is ignored and the old offset kept.
            timeOffset = serverTime - (int) (System.currentTimeMillis() / 1000L);
        }
    }

    /**
     * 获取到offset时间
     * 
     * @return
     */
    public final static long getTimeOffset() {
        return timeOffset;
    }

    /**
     * 加载用户信息
     * 
     * @param context
     */
    private void loadUserInfo(final Context context) {
        String data = FileUtil.readFile(context, "LifeUserInfo.bin");
        // The UserInfo is created before parsing, so a missing or unparsable file still leaves a
        // non-null user.
        userInfo = new UserInfo();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A file without a type key yields TYPE_GUEST, which isLoggedIn treats as not logged
            // in.
            userInfo.type = jsonObject.optInt("type", UserInfo.TYPE_GUEST);
            userInfo.userId = jsonObject.optInt("user_id");
            userInfo.session = jsonObject.optString("session");
            userInfo.phone = jsonObject.optString("phone");
            userInfo.avatar = jsonObject.optString("avatar");
            userInfo.userName = jsonObject.optString("user_name");
            userInfo.score = jsonObject.optInt("score");
            userInfo.oauthList = OauthLoginRequest.parseOauthAccounts(jsonObject.optJSONArray("oauth"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     * 
     * @param context
     * @return
     */
    public final UserInfo getUserInfo(final Context context) {
        if (userInfo == null) {
            loadUserInfo(context);
        }
        return userInfo;
    }

    /**
     * Passing null clears the in-memory user but leaves the file, so the next getter reloads the
     * saved user from it.
     */
    public final void saveUserInfo(final Context context, final UserInfo info) {
        userInfo = info;
        if (userInfo != null) {
            FileUtil.writeFile(context, "LifeUserInfo.bin", userInfo.toString());
        }
    }

    /**
     * 增加积分
     * 
     * @param context
     * @param score
     */
    public final void addScore(final Context context, final int score) {
        // getUserInfo always yields an object, so this works before any user was saved; the new
        // total is written to the file at once.
        UserInfo info = getUserInfo(context);
        info.score += score;
        saveUserInfo(context, info);
    }

    /**
     * 获取到UserId
     * 
     * @param context
     * @return
     */
    public final int getUserId(final Context context) {
        if (userInfo == null) {
            loadUserInfo(context);
        }
        return userInfo.userId;
    }

    /**
     * 设置积分
     * 
     * @param context
     * @param score
     */
    public final void setScore(final Context context, final int score) {
        UserInfo info = getUserInfo(context);
        info.score = score;
        saveUserInfo(context, info);
    }

    /**
     * 获取到session
     * 
     * @param context
     * @return
     */
    public final String getSession(final Context context) {
        if (userInfo == null) {
            loadUserInfo(context);
        }
        // With no session, a fresh millisecond timestamp string is returned, so two calls can give
        // different values.
        return TextUtils.isEmpty(userInfo.session) ? "" + System.currentTimeMillis() : userInfo.session;
    }

    /**
     * 退出登陆
     * 
     * @param context
     */
    public final void logout(final Context context) {
        // Nulling the field makes the next getter reload from the file deleted next, which yields
        // an empty TYPE_NONE user.
        userInfo = null;
        FileUtil.deleteFile(context, "LifeUserInfo.bin");
        OrderSubmitCache.getInstance().clear(); // 清空cache
        AddressDao.deleteAllAddresses(); // 清空地址表
        OrderDao.deleteAll(context.getContentResolver()); // 清除订单表
    }

    /**
     * 用户是否处于登陆状态
     * 
     * @param context
     * @return
     */
    public final boolean isLoggedIn(final Context context) {
        UserInfo info = getUserInfo(context);
        // Only TYPE_PHONE, or any type value other than these three, counts as logged in.
        if (info.type == UserInfo.TYPE_NONE || info.type == UserInfo.TYPE_LOGGED_OUT || info.type == UserInfo.TYPE_GUEST) {
            return false;
        }
        return true;
    }
}
