package stubs.server;

// Stand-in for the app's web API behind http://service.example/ (and the Weibo users/show call):
// the actions the app sends, working on the data in stubs/data (README there), kept in memory.

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Backend {

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final JSONObject config;
    final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<Integer, JSONObject> shops = new LinkedHashMap<>();
    final JSONArray categories;
    final Map<Integer, Integer> parentCat = new HashMap<>();
    final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    final List<JSONObject> coupons;
    final JSONArray giftGroups;
    final Map<Integer, JSONObject> gifts = new HashMap<>();
    final List<JSONObject> places;
    final Map<String, JSONObject> weiboUsers = new HashMap<>();
    final Map<Integer, JSONObject> addresses = new LinkedHashMap<>();
    final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    final List<JSONObject> giftOrders = new ArrayList<>();
    final Map<Integer, byte[]> sounds = new HashMap<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final List<String> pushes = Collections.synchronizedList(new ArrayList<String>());
    final List<String> sms = Collections.synchronizedList(new ArrayList<String>());
    final byte[] picture;
    private final Random random = new Random();
    private int nextUserId, nextAddressId, nextOrderId = 10000, nextGiftOrderId, nextSoundId;

    Backend(File dir) throws IOException, JSONException {
        config = new JSONObject(read(dir, "config.json"));
        for (JSONObject u : list(dir, "users.json")) {
            JSONArray a = (JSONArray) u.remove("addresses");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject ad = a.getJSONObject(i).put("user_id", u.getInt("user_id"));
                addresses.put(ad.getInt("address_id"), ad);
                nextAddressId = Math.max(nextAddressId, ad.getInt("address_id"));
            }
            users.put(u.getInt("user_id"), u);
            nextUserId = Math.max(nextUserId, u.getInt("user_id"));
        }
        for (JSONObject s : list(dir, "shops.json")) {
            shops.put(s.getInt("shop_id"), s);
        }
        categories = new JSONArray(read(dir, "categories.json"));
        for (int i = 0; i < categories.length(); i++) {
            JSONArray subs = categories.getJSONObject(i).getJSONArray("sub_cats");
            for (int j = 0; j < subs.length(); j++) {
                parentCat.put(subs.getJSONObject(j).getInt("cat_id"), categories.getJSONObject(i).getInt("cat_id"));
            }
        }
        for (JSONObject g : list(dir, "goods.json")) {
            goods.put(g.getInt("item_id"), g);
        }
        coupons = list(dir, "coupons.json");
        giftGroups = new JSONArray(read(dir, "gifts.json"));
        for (int i = 0; i < giftGroups.length(); i++) {
            JSONArray items = giftGroups.getJSONObject(i).getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                gifts.put(items.getJSONObject(j).getInt("gift_id"), items.getJSONObject(j));
            }
        }
        places = list(dir, "places.json");
        for (JSONObject w : list(dir, "weibo.json")) {
            weiboUsers.put(w.getString("uid"), w);
        }
        picture = Files.readAllBytes(new File(dir, "pic.png").toPath());
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static List<JSONObject> list(File dir, String name) throws IOException, JSONException {
        JSONArray a = new JSONArray(read(dir, name));
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static ApiError fail(String msg) {
        return new ApiError(1, msg);
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, from.opt(k));
        }
        return o;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext();) {
            String k = it.next();
            to.put(k, from.get(k));
        }
    }

    /** Page {@code current} (from 0) of {@code size} entries. */
    private static JSONArray page(List<JSONObject> l, JSONObject p, int defSize) {
        int size = p.optInt("size", defSize), from = p.optInt("current") * size;
        JSONArray a = new JSONArray();
        for (int i = Math.max(from, 0); i < l.size() && i < from + size; i++) {
            a.put(l.get(i));
        }
        return a;
    }

    // ---- users and sessions ----

    private JSONObject user(String session) throws ApiError {
        Integer id = session == null ? null : sessions.get(session);
        if (id == null) {
            throw new ApiError(-2, "登录已过期，请重新登录");
        }
        return users.get(id);
    }

    /** A registered user (not a temporary one from tmp_login). */
    private JSONObject member(String session) throws ApiError {
        JSONObject u = user(session);
        if (u.optInt("temp") == 1) {
            throw new ApiError(-2, "请先登录");
        }
        return u;
    }

    private JSONObject newUser(String name, String phone) throws JSONException {
        JSONObject u = new JSONObject().put("user_id", ++nextUserId).put("user_name", name).put("phone", phone)
                .put("password", "").put("score", 0).put("avatar", "").put("oauth", new JSONArray());
        users.put(nextUserId, u);
        return u;
    }

    private String newSession(JSONObject u) {
        String s = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(s, u.optInt("user_id"));
        return s;
    }

    private JSONObject findUser(String name) {
        for (JSONObject u : users.values()) {
            if (u.optInt("temp") == 0 && name.length() > 0
                    && (name.equals(u.optString("phone")) || name.equals(u.optString("user_name")))) {
                return u;
            }
        }
        return null;
    }

    private void login(JSONObject u, JSONObject r) throws JSONException {
        r.put("user_id", u.getInt("user_id")).put("session", newSession(u)).put("user_name", u.optString("user_name"))
                .put("phone", u.optString("phone")).put("score", u.optInt("score")).put("avatar", u.optString("avatar"));
    }

    private int award(JSONObject u, String key) throws JSONException {
        int score = config.optInt(key);
        u.put("score", u.optInt("score") + score);
        return score;
    }

    // ---- shops and goods ----

    private JSONObject shop(int id) throws ApiError {
        JSONObject s = shops.get(id);
        if (s == null) {
            throw fail("店铺不存在");
        }
        return s;
    }

    private JSONObject shopSummary(JSONObject s) throws JSONException {
        JSONObject o = pick(s, "shop_id", "shop_pic_url", "shop_name", "shipping_fee", "shipping_price_limit", "open_time",
                "close_time", "is_open", "is_promotion", "is_good_quality");
        int n = s.optInt("orders_count");
        for (JSONObject order : orders.values()) {
            if (order.getInt("shop_id") == s.getInt("shop_id")) {
                n++;
            }
        }
        return o.put("orders_count", n);
    }

    private List<JSONObject> shopGoods(int shopId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : goods.values()) {
            if (g.optInt("shop_id") == shopId) {
                l.add(g);
            }
        }
        return l;
    }

    private static JSONObject item(JSONObject g) throws JSONException {
        return pick(g, "item_id", "pic_url", "price", "title", "unit_name", "volume", "description")
                .put("coupon_price", g.optDouble("coupon_price", 0)).put("item_coupon_type", g.optInt("item_coupon_type", -1))
                .put("count_limit", g.optInt("count_limit", 99));
    }

    private static JSONArray items(JSONArray page) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            a.put(item(page.getJSONObject(i)));
        }
        return a;
    }

    /** The price one unit is sold at: type 3 (coupon) items at their coupon price when set. */
    private static double unitPrice(JSONObject g) {
        double cp = g.optDouble("coupon_price", 0);
        return g.optInt("item_coupon_type", -1) == 3 && cp > 0 ? cp : g.optDouble("price");
    }

    /** The first of the shop's coupons whose threshold {@code total} reaches, or null. */
    private JSONObject coupon(int shopId, double total) {
        for (JSONObject c : coupons) {
            if (c.optInt("shop_id") == shopId && total >= c.optDouble("threshold")) {
                return c;
            }
        }
        return null;
    }

    private JSONObject couponJson(JSONObject c) throws JSONException {
        JSONObject o = pick(c, "coupon_id", "coupon_title", "coupon_type", "coupon_price");
        JSONArray items = new JSONArray(), ids = c.optJSONArray("gift_items");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject g = goods.get(ids.getInt(i));
            if (g != null) {
                items.put(pick(g, "item_id", "title"));
            }
        }
        return o.put("items", items);
    }

    // ---- orders and addresses ----

    private JSONObject order(JSONObject u, int orderId) throws ApiError {
        JSONObject o = orders.get(orderId);
        if (o == null || o.optInt("user_id") != u.optInt("user_id")) {
            throw fail("订单不存在");
        }
        return o;
    }

    private JSONObject address(JSONObject u, int id) throws ApiError {
        JSONObject a = addresses.get(id);
        if (a == null || a.optInt("user_id") != u.optInt("user_id")) {
            throw fail("收货地址不存在");
        }
        return a;
    }

    private List<JSONObject> userAddresses(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : addresses.values()) {
            if (a.optInt("user_id") == u.optInt("user_id")) {
                l.add(a);
            }
        }
        Collections.reverse(l);
        Collections.sort(l, (a, b) -> b.optInt("is_default") - a.optInt("is_default"));
        return l;
    }

    private JSONArray addressesJson(JSONObject u) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject ad : userAddresses(u)) {
            a.put(pick(ad, "address_id", "phone", "address", "nick", "is_default", "parse_address", "latitude", "longitude"));
        }
        return a;
    }

    private void makeDefault(JSONObject u, JSONObject address) throws JSONException {
        for (JSONObject a : userAddresses(u)) {
            a.put("is_default", a == address ? 1 : 0);
        }
    }

    /** Shop side: moves an order on (0→1→2→3, 0→99 refused, 0/1→100 cancelled) and records the push. */
    synchronized boolean setOrderStatus(int orderId, int status) throws JSONException {
        JSONObject o = orders.get(orderId);
        int from = o == null ? -1 : o.getInt("status");
        boolean ok = status >= 1 && status <= 3 ? from == status - 1 : status == 99 ? from == 0 : status == 100 && (from == 0 || from == 1);
        if (!ok) {
            return false;
        }
        int t = now();
        o.put("status", status);
        String text;
        switch (status) {
            case 1:
                o.put("confirm_time", t);
                text = "店铺已接单，正在为您准备商品";
                break;
            case 2:
                o.put("deliver_time", t);
                text = "您的订单正在配送中";
                break;
            case 3:
                o.put("deliver_end_time", t);
                text = "您的订单已送达";
                break;
            case 99:
                text = "很抱歉，店铺未接单";
                break;
            default:
                o.put("cancel_type", 2).put("cancel_time", t).put("cancel_reason", "店铺取消订单")
                        .put("cancel_reason_detail", "商品暂时缺货");
                text = "您的订单已被店铺取消";
        }
        JSONObject custom = new JSONObject().put("type", 3).put("order_id", orderId).put("order_status", status);
        pushes.add(new JSONObject().put("description", text).put("custom_content", custom).toString());
        return true;
    }

    // ---- the actions ----

    synchronized JSONObject call(String session, String action, String param, byte[] sound) {
        try {
            JSONObject r = new JSONObject();
            try {
                JSONObject p = param == null || param.trim().isEmpty() ? new JSONObject() : new JSONObject(param);
                act(action == null ? "" : action, session, p, sound, r);
                return r.put("return", 0);
            } catch (ApiError e) {
                return new JSONObject().put("return", e.code).put("msg", e.getMessage());
            } catch (JSONException e) {
                return new JSONObject().put("return", 1).put("msg", "参数错误: " + e.getMessage());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void act(String action, String session, JSONObject p, byte[] sound, JSONObject r) throws ApiError, JSONException {
        JSONObject u, shop, o;
        List<JSONObject> l = new ArrayList<>();
        switch (action) {
            case "tmp_login":
                u = newUser("", "").put("temp", 1);
                r.put("session", newSession(u)).put("user_id", u.getInt("user_id"));
                break;
            case "login":
                u = findUser(p.optString("user_name").trim());
                if (u == null || u.optString("password").isEmpty() || !u.optString("password").equals(p.optString("password"))) {
                    throw fail("手机号或密码错误");
                }
                login(u, r);
                break;
            case "logout":
                if (session != null) {
                    sessions.remove(session);
                }
                break;
            case "reg": {
                String phone = p.optString("user_name").trim(), pw = p.optString("password");
                if (!phone.matches("1\\d{10}")) {
                    throw fail("请输入正确的手机号");
                }
                if (pw.length() < 4) {
                    throw fail("密码至少4位");
                }
                if (findUser(phone) != null) {
                    throw fail("该手机号已注册");
                }
                u = newUser(phone, phone).put("password", pw);
                login(u, r);
                break;
            }
            case "retrieve_password": {
                u = findUser(p.optString("phone").trim());
                if (u == null || u.optString("phone").isEmpty()) {
                    throw fail("该手机号未注册");
                }
                String pw = String.format("%06d", random.nextInt(1000000));
                u.put("password", pw);
                sms.add(u.optString("phone") + ": 您的新密码是" + pw + "，请登录后修改");
                break;
            }
            case "change_password":
                u = member(session);
                if (!u.optString("password").equals(p.optString("old_password"))) {
                    throw fail("原密码错误");
                }
                if (p.optString("new_password").length() < 4) {
                    throw fail("新密码至少4位");
                }
                u.put("password", p.optString("new_password"));
                break;
            case "oauth_login": {
                String uid = p.optString("oauth_uid");
                int type = p.optInt("oauth_type");
                if (type != 1 || uid.isEmpty() || !p.optString("oauth_token").equals("token-" + uid)) {
                    throw fail("授权已失效，请重新授权");
                }
                JSONObject account = pick(p, "oauth_type", "oauth_token", "oauth_token_secret", "refresh_token", "oauth_uid",
                        "screenname", "avatar", "info");
                u = null;
                for (JSONObject x : users.values()) {
                    JSONArray a = x.optJSONArray("oauth");
                    for (int i = 0; a != null && i < a.length(); i++) {
                        if (a.getJSONObject(i).optInt("oauth_type") == type && uid.equals(a.getJSONObject(i).optString("oauth_uid"))) {
                            a.put(i, account);
                            u = x;
                        }
                    }
                }
                if (u == null) {
                    u = newUser(p.optString("screenname"), "").put("avatar", p.optString("avatar"));
                    u.getJSONArray("oauth").put(account);
                }
                login(u, r);
                r.put("oauth", u.getJSONArray("oauth")).put("user_addresses", addressesJson(u));
                break;
            }
            case "apns":
                if (session != null && sessions.containsKey(session)) {
                    user(session).put("imei", p.optString("imei")).put("baidu_id", p.optString("baidu_id"));
                }
                break;
            case "version":
                copy(config.getJSONObject("version"), r);
                break;
            case "get_advertising":
                r.put("adver_version", config.getJSONObject("advertising").getInt("adver_version"))
                        .put("advers", config.getJSONObject("advertising").getJSONArray("advers"));
                break;
            case "get_nearby_shops": {
                double lat = p.optDouble("latitude"), lng = p.optDouble("longitude");
                if (Double.isNaN(lat) || Double.isNaN(lng)) {
                    throw fail("无法获取您的位置");
                }
                for (JSONObject s : shops.values()) {
                    double d = distance(lat, lng, s.getDouble("latitude"), s.getDouble("longitude"));
                    if (d <= config.optDouble("nearby_shop_radius")) {
                        l.add(shopSummary(s).put("distance", d));
                    }
                }
                Collections.sort(l, (a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
                JSONArray a = page(l, p, 20);
                for (int i = 0; i < a.length(); i++) {
                    a.getJSONObject(i).put("distance", Math.round(a.getJSONObject(i).getDouble("distance")));
                }
                r.put("shops", a);
                break;
            }
            case "get_shop_info": {
                shop = shop(p.optInt("shop_id"));
                JSONObject s = shopSummary(shop);
                for (String k : new String[] {"shop_address", "shop_score", "faith_score", "service_score", "ship_score",
                        "ad_pic_url", "count_limit", "search_keywords", "shop_level", "deliver_phone"}) {
                    s.put(k, shop.opt(k));
                }
                StringBuilder title = new StringBuilder();
                int type = -1;
                for (JSONObject c : coupons) {
                    if (c.optInt("shop_id") == shop.getInt("shop_id")) {
                        type = type == -1 ? c.optInt("coupon_type") : type;
                        title.append(title.length() > 0 ? "；" : "").append(c.optString("coupon_title"));
                    }
                }
                s.put("coupon_type", type).put("coupon_title", title.toString()).put("has_coupon", type == -1 ? 0 : 1);
                copy(s, r);
                break;
            }
            case "category2": {
                shop = shop(p.optInt("shop_id"));
                JSONArray cats = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject top = categories.getJSONObject(i);
                    JSONArray subs = new JSONArray();
                    int total = 0;
                    for (int j = 0; j < top.getJSONArray("sub_cats").length(); j++) {
                        JSONObject sub = top.getJSONArray("sub_cats").getJSONObject(j);
                        int n = 0;
                        for (JSONObject g : shopGoods(shop.getInt("shop_id"))) {
                            n += g.optInt("cat_id") == sub.getInt("cat_id") ? 1 : 0;
                        }
                        if (n > 0) {
                            subs.put(pick(sub, "cat_id", "cat_name").put("count", n));
                            total += n;
                        }
                    }
                    if (total > 0) {
                        cats.put(pick(top, "cat_id", "cat_name").put("count", total).put("sub_cats", subs));
                    }
                }
                r.put("cats", cats);
                break;
            }
            case "get_hot_items":
                for (JSONObject g : shopGoods(shop(p.optInt("shop_id")).getInt("shop_id"))) {
                    if (g.optInt("hot") == 1) {
                        l.add(g);
                    }
                }
                Collections.sort(l, (a, b) -> b.optInt("volume") - a.optInt("volume"));
                r.put("items", items(page(l, p, 21)));
                break;
            case "get_cat_items2": {
                int cat = p.optInt("cat_id");
                for (JSONObject g : shopGoods(shop(p.optInt("shop_id")).getInt("shop_id"))) {
                    Integer parent = parentCat.get(g.optInt("cat_id"));
                    if (g.optInt("cat_id") == cat || parent != null && parent == cat) {
                        l.add(g);
                    }
                }
                r.put("items", items(page(l, p, 21)));
                break;
            }
            case "get_user_items": {
                u = user(session);
                int shopId = shop(p.optInt("shop_id")).getInt("shop_id");
                Set<Integer> seen = new HashSet<>();
                List<JSONObject> mine = new ArrayList<>(orders.values());
                Collections.reverse(mine);
                for (JSONObject order : mine) {
                    if (order.getInt("user_id") == u.getInt("user_id") && order.getInt("shop_id") == shopId) {
                        JSONArray a = order.getJSONArray("items");
                        for (int i = 0; i < a.length(); i++) {
                            JSONObject g = goods.get(a.getJSONObject(i).getInt("item_id"));
                            if (g != null && seen.add(g.getInt("item_id"))) {
                                l.add(g);
                            }
                        }
                    }
                }
                r.put("items", items(page(l, p, 21)));
                break;
            }
            case "search_item": {
                String[] words = p.optString("keywords").trim().toLowerCase().split("\\s+");
                if (words[0].isEmpty()) {
                    throw fail("请输入搜索关键字");
                }
                for (JSONObject g : shopGoods(shop(p.optInt("shop_id")).getInt("shop_id"))) {
                    boolean all = true;
                    for (String w : words) {
                        all &= g.optString("title").toLowerCase().contains(w);
                    }
                    if (all) {
                        l.add(g);
                    }
                }
                r.put("items", items(page(l, p, 20)));
                break;
            }
            case "check_coupon": {
                int shopId = shop(p.optInt("shop_id")).getInt("shop_id");
                double total = 0;
                JSONArray in = p.optJSONArray("items");
                for (int i = 0; in != null && i < in.length(); i++) {
                    JSONObject g = goods.get(in.getJSONObject(i).optInt("item_id"));
                    if (g != null && g.optInt("shop_id") == shopId) {
                        total += unitPrice(g) * in.getJSONObject(i).optInt("buy_count");
                    }
                }
                JSONObject c = coupon(shopId, total);
                r.put("coupons", c == null ? new JSONArray() : new JSONArray().put(couponJson(c)));
                break;
            }
            case "order":
                r.put("order_id", placeOrder(user(session), p));
                break;
            case "upload_sound":
                user(session);
                if (sound == null || sound.length == 0) {
                    throw fail("没有收到录音");
                }
                sounds.put(++nextSoundId, sound);
                r.put("sound_url", "http://service.example/sound/" + nextSoundId + ".mp3");
                break;
            case "get_orders": {
                u = user(session);
                JSONArray a = new JSONArray();
                for (JSONObject x : orders.values()) {
                    if (x.getInt("user_id") == u.getInt("user_id")) {
                        a.put(pick(x, "order_id", "created", "status", "shipping_fee", "total_count", "total_price",
                                "confirm_end_time", "coupon_price", "shop_id", "shop_name"));
                    }
                }
                r.put("current_time", now()).put("orders", a);
                break;
            }
            case "get_order_detail":
                o = order(user(session), p.optInt("order_id"));
                copy(o, r);
                r.remove("user_id");
                r.put("current_time", now());
                break;
            case "check_order_status":
                o = order(user(session), p.optInt("order_id"));
                for (String k : new String[] {"status", "confirm_time", "deliver_time", "deliver_end_time", "deliver_phone",
                        "cancel_time", "cancel_type", "cancel_reason", "cancel_reason_detail", "confirm_end_time"}) {
                    r.put(k, o.get(k));
                }
                r.put("current_time", now());
                break;
            case "cancel_order": {
                o = order(user(session), p.optInt("order_id"));
                int st = o.getInt("status");
                if (st != 0 && st != 1 && st != 99) {
                    throw fail(st == 100 ? "订单已取消" : "订单已在配送，无法取消");
                }
                o.put("status", 100).put("cancel_type", 0).put("cancel_time", now()).put("cancel_reason", "用户取消");
                break;
            }
            case "receive_order": {
                u = user(session);
                o = order(u, p.optInt("order_id"));
                int st = o.getInt("status");
                if (st < 1 || st > 3) {
                    throw fail("订单当前状态不能确认收货");
                }
                o.put("status", 4).put("received_time", now());
                r.put("score", award(u, "receive_score"));
                break;
            }
            case "evaluate_order": {
                u = user(session);
                o = order(u, p.optInt("order_id"));
                if (o.getInt("status") != 4) {
                    throw fail(o.getInt("status") == 5 ? "该订单已评价" : "确认收货后才能评价");
                }
                for (String k : new String[] {"faith_score", "service_score", "ship_score"}) {
                    int v = p.optInt(k);
                    if (v < 0 || v > 5) {
                        throw fail("评分应为0到5");
                    }
                    o.put(k, v);
                }
                o.put("comment", p.optString("comment")).put("status", 5);
                r.put("score", award(u, "evaluate_score"));
                break;
            }
            case "report":
                o = order(user(session), p.optInt("order_id"));
                if (o.getInt("has_report") == 1) {
                    throw fail("该订单已举报");
                }
                if (p.optString("reason").trim().isEmpty()) {
                    throw fail("请选择举报原因");
                }
                o.put("has_report", 1).put("report_type", p.optInt("report_type")).put("report_reason", p.optString("reason"))
                        .put("report_detail_reason", p.optString("reason_detail"));
                r.put("current_status", o.getInt("status"));
                break;
            case "get_addresses":
                r.put("user_addresses", addressesJson(user(session)));
                break;
            case "add_address": {
                u = user(session);
                if (p.optString("nick").trim().isEmpty() || p.optString("phone").trim().isEmpty()
                        || p.optString("address").trim().isEmpty()) {
                    throw fail("请填写完整的收货信息");
                }
                JSONObject a = pick(p, "nick", "phone", "address", "parse_address").put("address_id", ++nextAddressId)
                        .put("user_id", u.getInt("user_id")).put("latitude", p.optDouble("latitude", 0))
                        .put("longitude", p.optDouble("longitude", 0)).put("is_default", userAddresses(u).isEmpty() ? 1 : 0);
                addresses.put(nextAddressId, a);
                r.put("address_id", nextAddressId);
                break;
            }
            case "update_address": {
                JSONObject a = address(user(session), p.optInt("address_id"));
                for (String k : new String[] {"nick", "phone", "address"}) {
                    if (p.optString(k).trim().isEmpty()) {
                        throw fail("请填写完整的收货信息");
                    }
                    a.put(k, p.optString(k));
                }
                break;
            }
            case "delete_address": {
                u = user(session);
                JSONObject a = address(u, p.optInt("address_id"));
                addresses.remove(a.getInt("address_id"));
                List<JSONObject> left = userAddresses(u);
                if (a.optInt("is_default") == 1 && !left.isEmpty()) {
                    makeDefault(u, left.get(0));
                }
                break;
            }
            case "get_nearby_addresses": {
                double lat = p.optDouble("latitude"), lng = p.optDouble("longitude");
                for (JSONObject x : places) {
                    double d = distance(lat, lng, x.getDouble("latitude"), x.getDouble("longitude"));
                    if (d <= config.optDouble("nearby_address_radius")) {
                        l.add(new JSONObject().put("name", x.getString("name")).put("d", d));
                    }
                }
                Collections.sort(l, (a, b) -> Double.compare(a.optDouble("d"), b.optDouble("d")));
                JSONArray names = new JSONArray();
                for (JSONObject x : l) {
                    names.put(x.getString("name"));
                }
                r.put("addresses", names);
                break;
            }
            case "feedback":
                if (p.optString("feedback").trim().isEmpty()) {
                    throw fail("请输入反馈内容");
                }
                Integer uid = session == null ? null : sessions.get(session);
                feedbacks.add(new JSONObject().put("user_id", uid == null ? 0 : uid).put("feedback", p.optString("feedback"))
                        .put("created", now()));
                break;
            case "get_gifts": {
                Integer id = session == null ? null : sessions.get(session);
                r.put("score", id == null ? 0 : users.get(id).optInt("score")).put("gift_items", giftGroups);
                break;
            }
            case "order_gift": {
                u = member(session);
                JSONObject gift = gifts.get(p.optInt("gift_id"));
                if (gift == null) {
                    throw fail("礼品不存在");
                }
                JSONObject a = address(u, p.optInt("address_id"));
                if (u.optInt("score") < gift.getInt("score")) {
                    throw fail("积分不足，还差" + (gift.getInt("score") - u.optInt("score")) + "分");
                }
                u.put("score", u.optInt("score") - gift.getInt("score"));
                giftOrders.add(pick(a, "address", "nick", "phone").put("gift_order_id", ++nextGiftOrderId)
                        .put("user_id", u.getInt("user_id")).put("create", now()).put("gift_id", gift.getInt("gift_id"))
                        .put("gift_title", gift.getString("title")).put("score", gift.getInt("score")).put("status", 0)
                        .put("mark", p.optString("mark")));
                r.put("score", u.optInt("score"));
                break;
            }
            case "get_gift_orders":
                u = member(session);
                for (JSONObject x : giftOrders) {
                    if (x.getInt("user_id") == u.getInt("user_id")) {
                        l.add(0, x);
                    }
                }
                r.put("orders", page(l, p, 20));
                break;
            default:
                throw fail("未知的请求: " + action);
        }
    }

    private int placeOrder(JSONObject u, JSONObject p) throws ApiError, JSONException {
        JSONObject shop = shop(p.optInt("shop_id"));
        int shopId = shop.getInt("shop_id");
        if (shop.optInt("is_open") != 1) {
            throw fail("店铺已打烊，暂不接单");
        }
        JSONArray in = p.optJSONArray("items");
        if (in == null || in.length() == 0) {
            throw fail("购物车是空的");
        }
        JSONObject coupon = null;
        if (p.optInt("coupon_id") > 0) {
            for (JSONObject c : coupons) {
                if (c.getInt("coupon_id") == p.optInt("coupon_id") && c.optInt("shop_id") == shopId) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw fail("优惠活动已结束");
            }
        }
        // The bonus item a gift coupon gives comes last in the list.
        int last = in.getJSONObject(in.length() - 1).optInt("item_id"), bonus = 0;
        JSONArray giftIds = coupon == null ? null : coupon.optJSONArray("gift_items");
        for (int i = 0; giftIds != null && i < giftIds.length(); i++) {
            bonus = giftIds.getInt(i) == last ? last : bonus;
        }
        JSONArray items = new JSONArray();
        int count = 0, couponItems = 0;
        double total = 0, plain = 0;
        for (int i = 0; i < in.length(); i++) {
            JSONObject x = in.getJSONObject(i), g = goods.get(x.optInt("item_id"));
            int n = x.optInt("buy_count");
            if (g == null || g.optInt("shop_id") != shopId) {
                throw fail("部分商品已下架，请刷新后重试");
            }
            if (n <= 0 || n > g.optInt("count_limit", 99)) {
                throw fail(g.getString("title") + "每单限购" + g.optInt("count_limit", 99) + "件");
            }
            boolean free = bonus != 0 && i == in.length() - 1;
            double price = free ? 0 : unitPrice(g);
            if (g.optInt("item_coupon_type", -1) == 3) {
                couponItems++;
            } else {
                plain += price * n;
            }
            total += price * n;
            count += n;
            items.put(pick(g, "item_id", "title", "pic_url").put("price", price).put("buy_count", n));
        }
        if (shop.optInt("count_limit") > 0 && couponItems > shop.optInt("count_limit")) {
            throw fail("每单最多选" + shop.optInt("count_limit") + "种特价商品");
        }
        if (coupon != null && plain < coupon.optDouble("threshold")) {
            throw fail("未达到优惠条件：" + coupon.optString("coupon_title"));
        }
        if (total < shop.optDouble("shipping_price_limit")) {
            throw fail("未满" + shop.opt("shipping_price_limit") + "元起送");
        }
        if (p.optInt("address_id") <= 0) {
            throw fail("请填写收货地址");
        }
        JSONObject address = address(u, p.optInt("address_id"));
        makeDefault(u, address);
        double lat = p.optDouble("latitude", address.optDouble("latitude", 0));
        double lng = p.optDouble("longitude", address.optDouble("longitude", 0));
        int t = now();
        JSONObject o = pick(shop, "shop_id", "shop_name", "shop_pic_url", "shop_level", "open_time", "close_time", "deliver_phone")
                .put("order_id", ++nextOrderId).put("user_id", u.getInt("user_id")).put("status", 0).put("created", t)
                .put("confirm_end_time", t + config.optInt("confirm_seconds")).put("items", items).put("total_count", count)
                .put("total_price", Math.round(total * 100) / 100.0).put("shipping_fee", shop.optInt("shipping_fee"))
                .put("coupon_id", coupon == null ? 0 : coupon.getInt("coupon_id"))
                .put("coupon_price", coupon == null ? 0 : coupon.optInt("coupon_price"))
                .put("address_id", address.getInt("address_id")).put("nick", address.optString("nick"))
                .put("phone", address.optString("phone")).put("address", address.optString("address"))
                .put("mark", p.optString("mark")).put("sound_url", p.optString("sound_url"))
                .put("latitude", lat).put("longitude", lng).put("parse_address", p.optString("parse_address"))
                .put("distance", Math.round(distance(lat, lng, shop.getDouble("latitude"), shop.getDouble("longitude"))));
        for (String k : new String[] {"confirm_time", "deliver_time", "deliver_end_time", "received_time", "has_report",
                "cancel_type", "cancel_time", "faith_score", "service_score", "ship_score"}) {
            o.put(k, 0);
        }
        for (String k : new String[] {"report_reason", "report_detail_reason", "cancel_reason", "cancel_reason_detail", "comment"}) {
            o.put(k, "");
        }
        orders.put(nextOrderId, o);
        return nextOrderId;
    }
}
