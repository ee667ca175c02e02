// Stand-in for the analytics service's entry point, which is not served here (see stubs/).
package unnamed;

import android.content.Context;

/**
 * Stand-in for the analytics service: starts an {@link AnalyticsEvent} for a page. The callers use
 * several names for it: event = with = newEvent = start = create.
 */
public final class Analytics {

	private Analytics() {
	}

	public static AnalyticsEvent newEvent(Context context, String page) {
		return new AnalyticsEvent(page);
	}

	public static AnalyticsEvent event(Context context, String page) {
		return newEvent(context, page);
	}

	public static AnalyticsEvent with(Context context, String page) {
		return newEvent(context, page);
	}

	public static AnalyticsEvent start(Context context, String page) {
		return newEvent(context, page);
	}

	public static AnalyticsEvent create(Context context, String page) {
		return newEvent(context, page);
	}
}
