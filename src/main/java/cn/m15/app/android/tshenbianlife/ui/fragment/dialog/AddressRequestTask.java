/*
 * Nearby-address request tied to the address dialog. On failure it runs the base error handling,
 * then collapses the dialog's suggestion area and hides its list container.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import unnamed.GetNearbyAddresses;
import unnamed.ErrorInfo;
import unnamed.SuccessCallback;

final class AddressRequestTask extends GetNearbyAddresses
{

    AddressRequestTask(AddressEditDialogFragment addresseditdialogfragment, FragmentActivity fragmentactivity, SuccessCallback successcallback)
    {
        super(fragmentactivity, successcallback);
        owner = addresseditdialogfragment;
    }

    public final void onError(ErrorInfo errorinfo)
    {
        // The base handler runs first, so its own error handling still happens.
        super.onError(errorinfo);
        AddressEditDialogFragment.collapse(owner);
        owner.listContainer.setVisibility(View.GONE);
    }

    final AddressEditDialogFragment owner;
}
