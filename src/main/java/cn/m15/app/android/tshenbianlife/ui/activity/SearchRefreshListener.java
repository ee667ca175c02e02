/*
 * Pull-to-refresh listener that passes each refresh gesture to the search activity's refresh
 * method.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SearchRefreshListener
    implements PullToRefreshBase.OnRefreshListener
{

    @Override
    public final void onRefresh(PullToRefreshBase pulltorefreshbase)
    {
        activity.refresh();
    }

    final SearchActivity activity;

    SearchRefreshListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }
}
