package cn.m15.app.android.tshenbianlife.ui.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

/** The in-process API server, a signed-in user and a clean cart for the cart/order/address tests. */
public final class CartTestSupport {

	private CartTestSupport() {
	}

	/** Starts the server and points the app (Volley's HttpURLConnection) at it through the proxy settings. */
	public static ApiServer startServer() throws Exception {
		ApiServer server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Context context = RuntimeEnvironment.getApplication();
		ShoppingCart.getInstance().clear();
		OrderSubmitCache.getInstance().clear();
		OrderSubmitCache.getInstance().setAddressId(0);
		LocationInfo here = new LocationInfo();
		here.lat = 39.9101;
		here.lng = 116.3969;
		here.address = "北京市东城区东长安街";
		LocationStore.getInstance().setLocation(context, here);
		return server;
	}

	/** Calls the server directly (as the app would) and returns its answer. */
	public static JSONObject call(ApiServer server, String session, String action, JSONObject param) throws Exception {
		URL url = new URL("http://127.0.0.1:" + server.port() + "/?request=" + URLEncoder.encode(session, "UTF-8")
				+ "&action=" + action + "&param=" + URLEncoder.encode(param.toString(), "UTF-8"));
		try (InputStream in = url.openConnection(java.net.Proxy.NO_PROXY).getInputStream()) {
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** Signs in: the seeded user 13800138000 (two addresses) when {@code member}, else a new temporary user. */
	public static String signIn(ApiServer server, boolean member) throws Exception {
		JSONObject r = member
				? call(server, "", "login", new JSONObject().put("user_name", "13800138000").put("password", "123456"))
				: call(server, "", "tmp_login", new JSONObject());
		UserInfo info = new UserInfo();
		info.type = member ? UserInfo.TYPE_GUEST : UserInfo.TYPE_PHONE;
		info.userId = r.getInt("user_id");
		info.session = r.getString("session");
		UserManager.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), info);
		return info.session;
	}

	/** Puts {@code count} of a shop-1 item into the cart, as the goods list does. */
	public static void addToCart(int itemId, String title, double price, int count) {
		ShoppingCart cart = ShoppingCart.getInstance();
		cart.setShopId(1);
		cart.setDeliveryMinAmount(10f);
		Goods goods = new Goods();
		goods.itemId = itemId;
		goods.title = title;
		goods.price = price;
		goods.couponType = -1;
		goods.countLimit = 99;
		for (int i = 0; i < count; i++) {
			cart.addGoods(goods);
		}
		cart.recalculateTotals();
		cart.save();
	}

	/** Runs the main looper until {@code done} holds (requests go to the server on Volley's threads). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
