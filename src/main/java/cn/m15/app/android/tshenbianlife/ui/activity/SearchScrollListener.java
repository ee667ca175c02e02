package cn.m15.app.android.tshenbianlife.ui.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of search results when the list is scrolled to its end.
 */
final class SearchScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // first plus visible equal to total means the last row is on screen; loading, a refresh
        // in progress and the no-more-data flag all block a second load.
        if(firstVisibleItem + visibleItemCount == totalItemCount && !activity.isLoading && !activity.pullToRefreshView.isRefreshing() && activity.hasMoreData)
        {
            // The footer is added only once, even across many pages.
            if(activity.resultList.getFooterViewsCount() == 0)
                activity.resultList.addFooterView(activity.footerView);
            // The page index is advanced before the load, which reads it.
            activity.pageInfo.current++;
            activity.loadMore();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    final SearchActivity activity;

    SearchScrollListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }
}
