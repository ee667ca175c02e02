/*
 * Caches the text view of one LoadMoreAdapter row.
 */
package unnamed;

import android.widget.TextView;

final class TextHolder {
    TextView textView;

	private TextHolder(LoadMoreAdapter adapter) {}

    TextHolder(LoadMoreAdapter adapter, byte ignored) {
        this(adapter);
    }
}
