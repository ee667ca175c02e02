/*
 * Caches the title view of a gift category group row.
 */
package unnamed;

import android.widget.TextView;

final class GiftGroupHolder {
    TextView titleView;
}
