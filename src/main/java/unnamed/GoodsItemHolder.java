/*
 * Holds a goods row's views and its list position, which GoodsListAdapter's click handler reads
 * back to find the item.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class GoodsItemHolder {
    ImageButton removeButton;
    View selectView;
    ImageView image;
    TextView nameView;
    TextView priceView;
    int position;
    TextView originalPriceView;
    TextView countView;
    ImageButton addButton;
}
