package cn.m15.app.android.tshenbianlife.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh reloads exchange history, then refreshes the list.
 */
final class ExchangeHistoryRefreshListener
    implements PullToRefreshBase.OnRefreshListener
{

    @Override
    public final void onRefresh(PullToRefreshBase pulltorefreshbase)
    {
        ExchangeHistoryActivity.reloadHistory(activity);
        activity.refresh();
    }

    final ExchangeHistoryActivity activity;

    ExchangeHistoryRefreshListener(ExchangeHistoryActivity exchangehistoryactivity)
    {
        activity = exchangehistoryactivity;
    }
}
