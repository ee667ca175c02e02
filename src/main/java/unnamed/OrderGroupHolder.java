/*
 * Caches the title view of an order status group row.
 */
package unnamed;

import android.widget.TextView;

final class OrderGroupHolder {
    TextView titleView;
}
