/*
 * Caches one cart row's buttons, image and text views so ShopCartAdapter and its step listeners
 * can reuse them.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class CartItemHolder {
    ImageButton removeButton;
    ImageButton decreaseButton;
    ImageButton increaseButton;
    ImageView image;
    TextView nameView;
    TextView priceView;
    TextView countView;
    CartItemHolder() {}
}
