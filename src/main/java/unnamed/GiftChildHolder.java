/*
 * Caches a gift row's image, title and subtitle views for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftChildHolder {
    ImageView imageView;
    TextView titleView;
    TextView subtitleView;
}
