/*
 * Order detail request for the post-submit screen. On success it logs the fetch and has the
 * activity refresh its order detail, unless the activity is finishing.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.support.v4.app.FragmentActivity;

import unnamed.Logger;
import unnamed.OrderDetailRequest;

final class PostOrderDetailTask extends OrderDetailRequest
{

    @Override
    protected final void onSuccess()
    {
        Logger.log("post", "fetch order detail from server");
        if(!activity.isFinishing())
            activity.refreshOrderDetail();
    }

    final PostSubmitOrderActivity activity;

    PostOrderDetailTask(PostSubmitOrderActivity postsubmitorderactivity, FragmentActivity fragmentactivity)
    {
        super(fragmentactivity);
        activity = postsubmitorderactivity;
    }
}
