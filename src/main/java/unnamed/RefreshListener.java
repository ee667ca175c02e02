/*
 * Pull-to-refresh handler for ShopListFragment, also called directly by its startLocating and
 * stopLocating. While the fragment is locating, it restarts location. Otherwise it resets the
 * query to page 0 and requests nearby shops, with the fragment receiving both success and error.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener {

	RefreshListener(final ShopListFragment shoplistfragment) {
		fragment = shoplistfragment;
	}

    @Override
    public final void onRefresh(PullToRefreshBase pulltorefreshbase) {
        if (fragment.locating) {
            fragment.locator.startLocate();
        } else {
            fragment.query.current = 0;
            if (fragment.query.current > 0)
                fragment.loadingMore = true;
            else
                fragment.loadingMore = false;
            (new GetNearbyShops(fragment.getActivity(), fragment, fragment)).setParams(fragment.query).execute();
        }
    }

    final ShopListFragment fragment;
}
