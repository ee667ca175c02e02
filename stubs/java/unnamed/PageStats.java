// Stand-in for the analytics service's page statistics, which is not served here (see stubs/).
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's page statistics: it only logs (tag "PageStats") each page
 * shown and, when it goes, how long it was shown.
 */
public final class PageStats {

	private static final Map<String, Long> shownSince = new HashMap<String, Long>();

	private PageStats() {
	}

	public static void onResume(Context context) {
		String page = context.getClass().getSimpleName();
		shownSince.put(page, SystemClock.elapsedRealtime());
		Log.i("PageStats", "show " + page);
	}

	public static void onPause(Context context) {
		String page = context.getClass().getSimpleName();
		Long since = shownSince.remove(page);
		Log.i("PageStats", "hide " + page + (since == null ? "" : " after " + (SystemClock.elapsedRealtime() - since) + " ms"));
	}
}
