/*
 * Keeps one shop row's child views so ShopListAdapter.getView finds them through the row's tag
 * instead of searching again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ShopViewHolder {

	ShopViewHolder(final ShopListFragment shoplistfragment) {
		fragment = shoplistfragment;
	}

	final ShopListFragment fragment;
	TextView badgeView;
	TextView nameView;
	TextView priceView;
	TextView salesView;
	TextView statusView;
	TextView tagView;
	ImageView thumbnail;
}
