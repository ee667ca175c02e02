// Stand-in for the analytics service's event, which is not served here (see stubs/).
package unnamed;

import android.util.Log;

/**
 * Stand-in for the analytics service's event builder: it gathers key/value pairs for one event of a
 * page and, when sent, only logs them (tag "Analytics"). The callers use several names for the same
 * steps: put = track = event (add a pair), send = commit (log the event).
 */
public class AnalyticsEvent {

	private final String page;
	private final StringBuilder pairs = new StringBuilder();

	AnalyticsEvent(String page) {
		this.page = page;
	}

	public AnalyticsEvent put(String key, String value) {
		if (pairs.length() > 0) {
			pairs.append(", ");
		}
		pairs.append(key).append('=').append(value);
		return this;
	}

	public AnalyticsEvent track(String key, String value) {
		return put(key, value);
	}

	public AnalyticsEvent event(String key, String value) {
		return put(key, value);
	}

	public void send() {
		Log.i("Analytics", page + ": " + pairs);
	}

	public void commit() {
		send();
	}
}
