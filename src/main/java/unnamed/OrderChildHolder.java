/*
 * Caches the time, status, price and count views of an order row.
 */
package unnamed;

import android.widget.TextView;

final class OrderChildHolder {
    TextView timeView;
    TextView statusView;
    TextView priceView;
    TextView countView;
}
