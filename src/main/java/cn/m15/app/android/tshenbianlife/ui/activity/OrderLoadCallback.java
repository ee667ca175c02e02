/*
 * onError hides the progress dialog first, then does nothing more if the order activity is null or
 * finishing. When the addresses arrive, the address fragment is shown only if the request's
 * context is an OrderActivity, and the list itself is not read here.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.ActivityRequest;
import unnamed.ErrorInfo;
import unnamed.GetAddresses;

/**
 * Address-list request for the order screen; error codes 2001 to 2004 offer a retry through the
 * load-failed dialog instead of the shared error dialog.
 */
final class OrderLoadCallback extends GetAddresses
{

    @Override
    public final void onError(ErrorInfo paramErrorInfo)
    {
        ProgressDialogFragment.hideProgress(activity);
        if (activity != null && !activity.isFinishing())
        {
            if ((paramErrorInfo.code != 2001) && (paramErrorInfo.code != 2002) && (paramErrorInfo.code != 2003) && (paramErrorInfo.code != 2004))
                ActivityRequest.handleError(activity, paramErrorInfo);
            else
                OrderActivity.showLoadFailedDialog(activity);
        }
    }

    @Override
    protected final void onAddressesLoaded(ArrayList paramArrayList)
    {
        if ((context instanceof OrderActivity))
            OrderActivity.showAddressFragment((OrderActivity)context);
    }

    final OrderActivity activity;

    /**
     * The first activity goes to the superclass with the string, and the second is the one that
     * errors are reported to.
     */
    OrderLoadCallback(FragmentActivity fragmentactivity, String s, OrderActivity orderactivity)
    {
        super(fragmentactivity, s);
        activity = orderactivity;
    }
}
