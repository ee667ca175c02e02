/*
 * Success handler for an order rating submission. When the rating was sent from
 * PostSubmitOrderActivity, it stores the returned Integer as that activity's rateResult and asks
 * it to refresh the rated order. From any other activity, the result is not used.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;

import unnamed.SuccessCallback;

final class RatingSubmitCallback
    implements SuccessCallback
{
    final OrderRatingDialogFragment owner;
    final FragmentActivity activity;

    RatingSubmitCallback(OrderRatingDialogFragment orderratingdialogfragment, FragmentActivity fragmentactivity)
    {
        owner = orderratingdialogfragment;
        activity = fragmentactivity;
    }

    public final void onSuccess(Object obj)
    {
        Integer integer = (Integer)obj;
        if(activity instanceof PostSubmitOrderActivity)
        {
            ((PostSubmitOrderActivity)activity).rateResult = integer;
            ((PostSubmitOrderActivity)activity).refreshOrder(owner.orderInfo.orderId, 5, null);
        }
    }
}
