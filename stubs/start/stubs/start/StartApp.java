package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.ui.activity.MainActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ApiServer;

/**
 * The start (not a test of the app): runs the API server of stubs/, puts the device at a position
 * (-Dstart.lat / -Dstart.lng, default central Beijing), starts the manifest's launcher activity under
 * Robolectric and lets the app's own flow go on (splash, temporary login, MainActivity, the home list
 * locating and loading its first page), then prints the texts on the screen it reached and saves a
 * PNG of it to target/start-screen.png. Run by `mvn -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        // Every plain-http URL now goes to the local server; https is not sent through this proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("weibo.api.base", "http://api.weibo.com/");
        try {
            Context app = RuntimeEnvironment.getApplication();
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // Makes getTypeName() on this NetworkInfo give "WIFI".
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(System.getProperty("start.lat", "39.9087")));
            fix.setLongitude(Double.parseDouble(System.getProperty("start.lng", "116.3975")));
            fix.setTime(System.currentTimeMillis());
            locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

            ShadowActivity splash = shadowOf(Robolectric.setupActivity(SplashActivity.class));
            // At most 300 steps of 100 ms, about 30 s of main-looper time, for the splash to start
            // its next activity.
            for (int i = 0; i < 300 && splash.peekNextStartedActivity() == null; i++) {
                run(100);
            }
            Intent next = splash.getNextStartedActivity();
            System.out.println("splash -> " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
            if (next == null) {
                return;
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ListView list = null;
            // Waits, with the same 30 s cap, until the home list holds a row beyond its headers
            // and footers.
            for (int i = 0; i < 300 && (list == null || list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()); i++) {
                run(100);
                Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
                if (home != null && home.getView() != null) {
                    list = (ListView) find(home.getView(), ListView.class);
                }
            }
            run(500);
            View screen = main.getWindow().getDecorView();
            System.out.println("== " + main.getClass().getSimpleName() + ": " + main.getSupportActionBar().getTitle());
            printTexts(screen, "");
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void run(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // A real pause so other threads can post their results before the next idle.
        Thread.sleep(10);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the shown texts of the views that lie on screen, one line per row of the screen. */
    private static void printTexts(View view, String row) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (at[1] >= view.getRootView().getHeight() || at[1] + view.getHeight() <= 0) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(row + text.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            String inner = view instanceof ListView ? "  | " : row;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), inner);
                if (view instanceof ListView) {
                    System.out.println("  +");
                }
            }
        }
    }
}
