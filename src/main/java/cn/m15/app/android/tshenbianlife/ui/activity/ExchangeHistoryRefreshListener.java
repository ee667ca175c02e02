package cn.m15.app.android.tshenbianlife.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh goes back to the first page of exchange history and loads it.
 */
final class ExchangeHistoryRefreshListener
    implements PullToRefreshBase.OnRefreshListener
{

    @Override
    public final void onRefresh(PullToRefreshBase pulltorefreshbase)
    {
        ExchangeHistoryActivity.resetPage(activity);
        activity.loadPage();
    }

    final ExchangeHistoryActivity activity;

    ExchangeHistoryRefreshListener(ExchangeHistoryActivity exchangehistoryactivity)
    {
        activity = exchangehistoryactivity;
    }
}
