/*
 * Success handler for the nearby-address lookup. It puts the returned strings into the dialog's
 * suggestion adapter and shows the list in place of the container.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.view.View;

import cn.m15.app.android.tshenbianlife.R;

import java.util.ArrayList;

import unnamed.SuccessCallback;

final class AddressLoadCallback
    implements SuccessCallback
{

    AddressLoadCallback(AddressEditDialogFragment addresseditdialogfragment)
    {
        owner = addresseditdialogfragment;
    }

    public final void onSuccess(Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        // Skipped once the fragment is no longer added, because the result can arrive after the
        // dialog is gone.
        if(owner.isAdded())
        {
            owner.expandButton.setImageResource(R.drawable.ic_suggest_expanded);
            owner.adapter.setItems(arraylist);
            owner.listContainer.setVisibility(View.GONE);
            owner.listView.setVisibility(View.VISIBLE);
        }
    }

    final AddressEditDialogFragment owner;
}
