/*
 * Click handler for the nearby-address suggestions. The tapped text replaces the dialog's address
 * field, unless it is the no_nearby_address placeholder that StringListAdapter adds when a lookup
 * returns nothing.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import cn.m15.app.android.tshenbianlife.R;

final class ItemSelectListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ItemSelectListener(AddressEditDialogFragment addresseditdialogfragment)
    {
        owner = addresseditdialogfragment;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        String text = owner.adapter.getItemText(i);
        if(!owner.getString(R.string.no_nearby_address).equals(text))
        {
            owner.addressInput.setText("");
            owner.addressInput.append(text);
        }
    }

    final AddressEditDialogFragment owner;
}
