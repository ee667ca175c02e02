package cn.m15.app.android.tshenbianlife.ui.activity;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;

/**
 * On error the ad image is loaded with an empty url, then the list's refreshing stops.
 */
final class GoodsErrorCallback
    implements ErrorCallback
{

    @Override
    public final void onError(ErrorInfo errorinfo)
    {
        GoodsListActivity.loadAdImage(activity, "");
        activity.pullToRefreshView.onRefreshComplete();
    }

    final GoodsListActivity activity;

    GoodsErrorCallback(GoodsListActivity goodslistactivity)
    {
        activity = goodslistactivity;
    }
}
