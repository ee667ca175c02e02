/*
 * On success, passes the returned string to the order activity's submitOrder, unless that activity
 * is already finishing.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import unnamed.SuccessCallback;

final class OrderActionCallback
    implements SuccessCallback
{

    OrderActionCallback(OrderActivity orderactivity)
    {
        activity = orderactivity;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        String s = (String)obj;
        if (!activity.isFinishing())
            activity.submitOrder(s);
    }

    final OrderActivity activity;
}
