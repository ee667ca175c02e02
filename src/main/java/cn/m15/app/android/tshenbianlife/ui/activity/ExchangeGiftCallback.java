/*
 * Address-loading request used by the gift exchange screen. On error it hides the progress dialog,
 * then acts only while the activity is still alive. Codes 2001 to 2004 open a load-failed dialog
 * that gets the stored item chooser listener, and every other code goes to the shared error
 * handler. On success it shows the address fragment when the request's context is an
 * ExchangeGiftActivity.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.ActivityRequest;
import unnamed.ErrorInfo;
import unnamed.GetAddresses;

final class ExchangeGiftCallback extends GetAddresses
{

    @Override
    public final void onError(ErrorInfo paramErrorInfo)
    {
        ProgressDialogFragment.hideProgress(activity);
        if ((activity != null) && (!activity.isFinishing()))
        {
            if ((paramErrorInfo.code != 2001) && (paramErrorInfo.code != 2002) && (paramErrorInfo.code != 2003) && (paramErrorInfo.code != 2004))
                ActivityRequest.handleError(activity, paramErrorInfo);
            else
                ExchangeGiftActivity.showLoadFailedDialog(activity, listener);
        }
    }

    @Override
    protected final void onAddressesLoaded(ArrayList paramArrayList)
    {
        // context is inherited from the superclass, and the loaded list argument is not used here.
        if ((context instanceof ExchangeGiftActivity))
            ExchangeGiftActivity.showAddressFragment((ExchangeGiftActivity)context);
    }

    final FragmentActivity activity;
    final ItemChooserListener listener;

    ExchangeGiftCallback(FragmentActivity fragmentactivity, String s, FragmentActivity fragmentactivity1, ItemChooserListener itemchooserlistener)
    {
        super(fragmentactivity, s);
        activity = fragmentactivity1;
        listener = itemchooserlistener;
    }
}
