package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ApiServer;

/** Shared by the account tests: the in-process API server, waiting for replies, logging in through LoginRequest. */
public final class AccountTestSupport {

    /** Starts the server and points the app's http (and the Weibo users/show call) at it over a named network. */
    public static ApiServer startServer() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("weibo.api.base", "http://api.weibo.com/");
        // a device names its network (Robolectric's default network has no type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        return server;
    }

    /** Runs the main looper until the condition holds; replies arrive from Volley's threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Logs in through the app's LoginRequest, which stores the user. */
    public static void login(Context context, String phone, String password) throws Exception {
        UserManager.getInstance().logout(context);
        LoginParams params = new LoginParams();
        params.userName = phone;
        params.password = password;
        final boolean[] done = new boolean[1];
        new LoginRequest(context, result -> done[0] = true, error -> fail(error.message)).setParams(params).execute();
        waitUntil(() -> done[0]);
    }

    /** One API call made the way the app makes it (through the proxy), for checking the server side. */
    public static JSONObject call(Context context, String action, String param) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://service.example/").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("request=" + URLEncoder.encode(UserManager.getInstance().getSession(context), "UTF-8") + "&action=" + action
                    + "&param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** The dialog shown under {@code tag}, or null. */
    public static CommonDialogFragment dialog(FragmentActivity activity, String tag) {
        return (CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Presses a view of the dialog (R.id.submit is the confirm button). */
    public static void press(CommonDialogFragment dialog, int id) {
        View view = dialog.getView().findViewById(id);
        view.performClick();
    }
}
