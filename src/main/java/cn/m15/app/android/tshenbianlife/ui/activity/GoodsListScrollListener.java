package cn.m15.app.android.tshenbianlife.ui.activity;

import android.widget.AbsListView;

/**
 * Loads the next goods page when the list reaches its end, for the current category.
 */
final class GoodsListScrollListener
    implements AbsListView.OnScrollListener
{

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Triggers only when the last row is visible, nothing is loading, more data exists and the
        // list is not refreshing.
        if(firstVisibleItem + visibleItemCount == totalItemCount && !activity.isLoading && !activity.pullToRefreshView.isRefreshing() && activity.hasMore)
        {
            // The footer is added once, however many pages load.
            if(activity.listView.getFooterViewsCount() == 0)
                activity.listView.addFooterView(activity.footerView);
            // The page index is advanced before loading, since the load reads it.
            activity.pageParams.current++;
            activity.loadGoods(activity.pageParams.type);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    final GoodsListActivity activity;

    GoodsListScrollListener(GoodsListActivity goodslistactivity)
    {
        activity = goodslistactivity;
    }
}
