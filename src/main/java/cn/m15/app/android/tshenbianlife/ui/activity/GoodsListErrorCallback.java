/*
 * When the goods request fails, it ends the pull-to-refresh and then lets the activity react
 * through onGoodsLoadFailed; the error details are not read.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;

final class GoodsListErrorCallback implements ErrorCallback {
    final GoodsListActivity activity;

    GoodsListErrorCallback(GoodsListActivity act) {
        activity = act;
    }

    @Override
    public final void onError(ErrorInfo errorInfo)
    {
        activity.pullToRefreshView.onRefreshComplete();
        activity.onGoodsLoadFailed();
    }
}
