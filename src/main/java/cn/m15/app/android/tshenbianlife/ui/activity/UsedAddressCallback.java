/*
 * Turns a loaded list of previously used addresses into a chooser dialog shown over the location
 * screen. The superclass is built with the given context and a null second argument. When
 * onAddressesLoaded receives the list, the list goes into the dialog's arguments under
 * "used_address_list", and the dialog is shown on the activity with its title, tag and cancel
 * settings.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.AddressChooseDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import java.util.ArrayList;

import unnamed.GetAddresses;

final class UsedAddressCallback extends GetAddresses {
    final LocationActivity activity;

    @Override
    protected final void onAddressesLoaded(ArrayList addresses)
    {
        Bundle args = new Bundle();
        args.putParcelableArrayList("used_address_list", addresses);
        CommonDialogFragment.DialogParams params = new CommonDialogFragment.DialogParams();
        params.tag = "dialog_used_addresses";
        params.title = activity.getString(R.string.title_used_addresses);
        params.cancelable = true;
        // The dialog can be cancelled with back, but touching outside it does not close it.
        params.canceledOnTouchOutside = false;
        AddressChooseDialogFragment fragment = new AddressChooseDialogFragment();
        fragment.setParams(params);
        fragment.setArguments(args);
        fragment.show(activity);
    }

    UsedAddressCallback(LocationActivity act, FragmentActivity ctx) {
        super(ctx, null);
        activity = act;
    }
}
