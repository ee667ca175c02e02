/*
 * Handles one page of goods. It ends the refresh, shows the title, records whether another page
 * may exist (20 items leave hasMore false), and either replaces the list on the first page or
 * appends to it. A null or empty page clears hasMore and, past the first page, shows a
 * no-more-goods toast. The empty view then follows the adapter's total count, not this page's
 * size.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;

import java.util.ArrayList;

import cn.m15.app.android.tshenbianlife.R;

import unnamed.SuccessCallback;
import unnamed.ToastUtil;

final class GoodsListLoadCallback implements SuccessCallback {
    final GoodsListActivity activity;

    GoodsListLoadCallback(GoodsListActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        activity.titleView.setVisibility(View.VISIBLE);
        activity.pullToRefreshView.onRefreshComplete();
        activity.onGoodsLoaded();
        if(arraylist != null && arraylist.size() > 0)
        {
            // a full page of 21 items means more may follow
            activity.hasMore = 21 == arraylist.size();
            if(activity.pageParams.current == 0)
            {
                activity.listAdapter.setItems(arraylist);
            } else
            {
                activity.listAdapter.appendItems(arraylist);
            }
        } else
        {
            activity.hasMore = false;
            if(activity.pageParams.current > 0)
                ToastUtil.showToast(activity, activity.getString(R.string.no_more_goods));
        }
        if(activity.listAdapter.getCount() == 0)
            activity.emptyView.setVisibility(View.VISIBLE);
        else
            activity.emptyView.setVisibility(View.GONE);
    }
}
