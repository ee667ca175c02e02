package cn.m15.app.android.tshenbianlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

/** The order tests' setting: the in-process API server, a signed-in user, and orders placed on it. */
public final class OrdersFixture {

	public final ApiServer server;
	public final String session;

	public OrdersFixture() throws Exception {
		server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		JSONObject r = call(null, "login", new JSONObject().put("user_name", "13800138000").put("password", "123456"));
		session = r.getString("session");
		UserInfo info = new UserInfo();
		info.type = UserInfo.TYPE_PHONE;
		info.userId = r.getInt("user_id");
		info.session = session;
		info.score = 500;
		UserManager.getInstance().saveUserInfo(context(), info);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Places an order (two juices at shop 1) on the server and stores its row the way OrderRequest does. */
	public int placeOrder(String soundUrl) throws Exception {
		JSONArray items = new JSONArray().put(new JSONObject().put("item_id", 104).put("buy_count", 2));
		JSONObject p = new JSONObject().put("shop_id", 1).put("address_id", 1).put("mark", "放门口").put("sound_url", soundUrl)
				.put("items", items);
		int orderId = call(session, "order", p).getInt("order_id");
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("mark", "放门口");
		values.put("sound_url", soundUrl);
		values.put("items", items.toString());
		context().getContentResolver().insert(OrderContract.ORDER_URI, values);
		return orderId;
	}

	public JSONObject call(String session, String action, JSONObject param) throws Exception {
		String form = "request=" + URLEncoder.encode(session == null ? "none" : session, "UTF-8") + "&action=" + action
				+ "&param=" + URLEncoder.encode(param.toString(), "UTF-8");
		JSONObject r = new JSONObject(post("application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8)));
		assertEquals(r.optString("msg"), 0, r.getInt("return"));
		return r;
	}

	/** Uploads a voice note through the server's upload_sound and returns its URL. */
	public String uploadSound(byte[] sound) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String[][] parts = { { "request", session }, { "action", "upload_sound" }, { "param", "{}" } };
		for (String[] part : parts) {
			body.write(("--b\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n" + part[1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		body.write("--b\r\nContent-Disposition: form-data; name=\"sound\"; filename=\"s.mp3\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
		body.write(sound);
		body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
		return new JSONObject(post("multipart/form-data; boundary=b", body.toByteArray())).getString("sound_url");
	}

	private static String post(String type, byte[] body) throws Exception {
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

	/** One column of the local order row. */
	public static String column(int orderId, String column) {
		try (Cursor c = context().getContentResolver().query(OrderContract.ORDER_URI, new String[] { column }, "order_id= ?",
				new String[] { String.valueOf(orderId) }, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** Runs the main looper (and its clock) until the condition holds (requests and tasks finish on other threads). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	public void stop() {
		server.stop();
	}
}
