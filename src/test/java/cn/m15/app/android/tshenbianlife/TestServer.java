package cn.m15.app.android.tshenbianlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.AdManager;
import cn.m15.app.android.tshenbianlife.entity.ConfigStore;
import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ApiServer;
import unnamed.LoginParams;
import unnamed.LoginRequest;

/** The tests' setting: the in-process API server, signing in, waiting for replies, and data placed on the server. */
public final class TestServer {

	private TestServer() {
	}

	/**
	 * Resets the app's singletons (they outlive a test) and the cart, starts the server, points the app's http (and
	 * the Weibo users/show call) at it over a named network.
	 */
	public static ApiServer start() throws Exception {
		// Each singleton's static instance field is nulled by reflection, so the next getInstance
		// builds fresh state.
		for (Class<?> c : new Class<?>[] { UserManager.class, ConfigStore.class, LocationStore.class, AdManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ShoppingCart.getInstance().clear();
		OrderSubmitCache.getInstance().clear();
		OrderSubmitCache.getInstance().setAddressId(0);
		// Port 0 lets the server take a free port; proxyTo then sends the app's http there.
		ApiServer server = ApiServer.start(0);
		proxyTo(server.port());
		// A plain-http base so the Weibo call also goes through the proxy.
		System.setProperty("weibo.api.base", "http://api.weibo.com/");
		// a device names its network (Robolectric's default network has no type name)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Code that reads the network's type name would otherwise get none.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		return server;
	}

	public static void proxyTo(int port) {
		// HttpURLConnection and HttpClientHolder's client both read these properties, so calls to
		// service.example reach the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores the position on Chang'an Avenue as the user's. */
	public static void locate() {
		LocationInfo here = new LocationInfo();
		here.lat = 39.9101;
		here.lng = 116.3969;
		here.address = "北京市东城区东长安街";
		LocationStore.getInstance().setLocation(app(), here);
	}

	/** Runs the main looper (and its clock) until the condition holds; replies arrive from Volley's threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 15-second deadline. Each round advances the main looper's clock 100 ms, then sleeps 10
		// ms of real time for Volley's threads.
		long end = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		fail("timed out");
	}

	/** Logs in through the app's LoginRequest, which stores the user. */
	public static void login(String phone, String password) throws Exception {
		UserManager.getInstance().logout(app());
		LoginParams params = new LoginParams();
		params.userName = phone;
		params.password = password;
		// An array because the lambda can only capture an effectively final local.
		final boolean[] done = new boolean[1];
		new LoginRequest(app(), result -> done[0] = true, error -> fail(error.message)).setParams(params).execute();
		waitFor(() -> done[0]);
	}

	/** Signs in on the server: the seeded user 13800138000 (two addresses, 500 points) when {@code member}, else a new temporary user. */
	public static void signIn(boolean member) throws Exception {
		// A member signs in with the seeded credentials; otherwise tmp_login makes a new user.
		JSONObject r = member ? call("login", new JSONObject().put("user_name", "13800138000").put("password", "123456"))
				: call("tmp_login", "{}");
		UserInfo info = new UserInfo();
		info.type = member ? UserInfo.TYPE_GUEST : UserInfo.TYPE_PHONE;
		info.userId = r.getInt("user_id");
		info.session = r.getString("session");
		info.score = r.optInt("score");
		UserManager.getInstance().saveUserInfo(app(), info);
	}

	/** One API call in the user's session, made the way the app makes it (through the proxy); it must succeed. */
	public static JSONObject call(String action, Object param) throws Exception {
		// action is appended unencoded, so it must be a plain name; session and param are
		// URL-encoded.
		String form = "request=" + URLEncoder.encode(UserManager.getInstance().getSession(app()), "UTF-8") + "&action="
				+ action + "&param=" + URLEncoder.encode(param.toString(), "UTF-8");
		JSONObject r = new JSONObject(post("application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8)));
		// The server's msg becomes the assertion message, so a failed call shows its reason.
		assertEquals(r.optString("msg"), 0, r.getInt("return"));
		return r;
	}

	/** Uploads a voice note through the server's upload_sound and returns its URL. */
	public static String uploadSound(byte[] sound) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part opens with --b and the body closes with --b--, matching boundary=b in the
		// content type.
		String[][] parts = { { "request", UserManager.getInstance().getSession(app()) }, { "action", "upload_sound" },
				{ "param", "{}" } };
		for (String[] part : parts) {
			body.write(("--b\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n" + part[1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		body.write("--b\r\nContent-Disposition: form-data; name=\"sound\"; filename=\"s.mp3\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
		body.write(sound);
		body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
		// Unlike call, the return code is not checked; a missing sound_url throws JSONException.
		return new JSONObject(post("multipart/form-data; boundary=b", body.toByteArray())).getString("sound_url");
	}

	private static String post(String type, byte[] body) throws Exception {
		// The host is never contacted directly: the proxy properties route the request to the
		// local server.
		HttpURLConnection c = (HttpURLConnection) new URL("http://service.example/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			for (int n; (n = in.read()) >= 0;) {
				data.write(n);
			}
			return data.toString("UTF-8");
		}
	}

	/** Places an order (two juices at shop 1) on the server and stores its row the way OrderRequest does. */
	public static int placeOrder(String soundUrl) throws Exception {
		// Item 104, two of it: the two juices at shop 1.
		JSONArray items = new JSONArray().put(new JSONObject().put("item_id", 104).put("buy_count", 2));
		JSONObject p = new JSONObject().put("shop_id", 1).put("address_id", 1).put("mark", "放门口").put("sound_url", soundUrl)
				.put("items", items);
		int orderId = call("order", p).getInt("order_id");
		// The local row repeats the mark, sound URL and items sent to the server, so tests can
		// compare them through column().
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("mark", "放门口");
		values.put("sound_url", soundUrl);
		values.put("items", items.toString());
		app().getContentResolver().insert(OrderContract.ORDER_URI, values);
		return orderId;
	}

	/** One column of the local order row. */
	public static String column(int orderId, String column) {
		// Returns null when no row has that order_id.
		try (Cursor c = app().getContentResolver().query(OrderContract.ORDER_URI, new String[] { column }, "order_id= ?",
				new String[] { String.valueOf(orderId) }, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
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
		// couponType -1 and countLimit 99 let up to 99 units be added.
		goods.couponType = -1;
		goods.countLimit = 99;
		// addGoods adds one unit per call; totals are recalculated once and the cart saved after
		// the loop.
		for (int i = 0; i < count; i++) {
			cart.addGoods(goods);
		}
		cart.recalculateTotals();
		cart.save();
	}

	/** The dialog shown under {@code tag}, or null. */
	public static CommonDialogFragment dialog(FragmentActivity activity, String tag) {
		return (CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Presses a view of the dialog (R.id.submit is the confirm button). */
	public static void press(CommonDialogFragment dialog, int id) {
		// getView is null until the dialog has been shown, so this needs a shown dialog.
		dialog.getView().findViewById(id).performClick();
	}

	/** A rule that runs start() before each test and stops the server after it. */
	public static final class Running extends ExternalResource {
		public ApiServer api;

		@Override
		protected void before() throws Exception {
			api = start();
		}

		@Override
		protected void after() {
			// ExternalResource runs after even when the test fails, so the server always stops.
			api.stop();
		}
	}
}
