/*
 * Holds the three text views of one goods row so that reused rows skip the view lookups.
 */
package unnamed;

import android.widget.TextView;

final class GoodsViewHolder
{
  TextView countView;
  TextView nameView;
  TextView priceView;
}
