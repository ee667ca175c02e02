/*
 * Holds the user's account type, id, session, profile fields and OAuth bindings. toString
 * serializes them to the JSON that UserManager stores, and UserManager reads it back with the same
 * keys.
 */
package cn.m15.app.android.tshenbianlife.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo {
    /**
     * TYPE_NONE, TYPE_GUEST and TYPE_LOGGED_OUT count as not logged in; see UserManager.isLoggedIn.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_PHONE = 1;
    public static int TYPE_GUEST = 2;
    public static int TYPE_LOGGED_OUT = 3;
    /**
     * Starts as TYPE_NONE, so a fresh instance counts as not logged in.
     */
    public int type = TYPE_NONE;
    public int userId = 0;
    public String session = "";
    public String phone = "";
    public String avatar = "";
    public String userName = "";
    public int score = 0;
    public ArrayList oauthList;

    /**
     * Returns "[]" when there are no OAuth entries. Entries whose toString is not valid JSON are
     * dropped.
     */
    private String oauthToJson() {
        if (oauthList != null && oauthList.size() != 0) {
            JSONArray array = new JSONArray();
            for (OAuthInfo info : (ArrayList<OAuthInfo>) oauthList) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(info.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObj != null) {
                    array.put(jsonObj);
                }
            }
            return array.toString();
        }
        return "[]";
    }

    @Override
    public final String toString() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", type);
            jsonObj.put("user_id", userId);
            jsonObj.put("session", session);
            jsonObj.put("phone", phone);
            jsonObj.put("user_name", userName);
            jsonObj.put("avatar", avatar);
            jsonObj.put("score", score);
            // oauthToJson returns a string, so it is parsed back into a JSONArray and nested as an
            // array rather than a quoted string; with no entries the key holds an empty array.
            jsonObj.put("oauth", new JSONArray(oauthToJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the keys already put stay in place, and that partial object is still
        // returned.
        return jsonObj.toString();
    }
}
