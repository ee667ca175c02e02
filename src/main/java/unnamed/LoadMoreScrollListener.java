package unnamed;

import android.view.View;
import android.widget.AbsListView;

/**
 * Requests the next page when the last row is visible, nothing is loading, no refresh runs and
 * more pages exist.
 */
final class LoadMoreScrollListener implements android.widget.AbsListView.OnScrollListener {

	LoadMoreScrollListener(final ShopListFragment shoplistfragment) {
		fragment = shoplistfragment;
	}

	@Override
	public final void onScroll(final AbsListView abslistview, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// First visible plus visible count reaches the total, so the list is scrolled to the end.
		if (firstVisibleItem + visibleItemCount == totalItemCount && !fragment.loadingMore
				&& !fragment.pullToRefreshList.isRefreshing() && fragment.hasMorePages) {
			// The list's own pull-to-refresh loading frame is always its first footer. The load
			// footer is not selectable, so a tap on it reaches no shop.
			if (fragment.listView.getFooterViewsCount() == 1)
				fragment.listView.addFooterView(fragment.footerView, null, false);
			fragment.footerView.setVisibility(View.VISIBLE);
			// Pages are counted from 0, so after the first scroll-load current is 1 and
			// loadingMore becomes true.
			fragment.query.current = 1 + fragment.query.current;
			if (fragment.query.current > 0)
				fragment.loadingMore = true;
			else
				fragment.loadingMore = false;
			new GetNearbyShops(fragment.getActivity(), fragment, fragment).setParams(fragment.query).execute();
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView abslistview, final int scrollState) {}

	final ShopListFragment fragment;
}
