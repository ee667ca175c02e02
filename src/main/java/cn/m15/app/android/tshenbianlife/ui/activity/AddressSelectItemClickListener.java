/*
 * Handles a tap on an address row. It moves the highlight and check mark from the previously
 * selected row to the tapped one, then reads the tapped row's cursor into an Address. That Address
 * goes back to the caller as the "address" extra with RESULT_OK, and the activity finishes. The
 * listener shares the activity's selected position, adapter and list view.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Address;

import unnamed.Analytics;

final class AddressSelectItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        Analytics.start(activity, "SelectPlace").event("SelectPlace", "ClickPlaceItem").send();
        // Tapping the row that is already selected does nothing, and no result is returned.
        if(activity.selectedPosition != position)
        {
            activity.adapter.setSelectedPosition(position);
            // selectedPosition still holds the previous row here, because it is updated only
            // further down.
            View oldRow = activity.listView.getChildAt(activity.selectedPosition);
            if(oldRow != null)
            {
                oldRow.setBackgroundResource(R.drawable.bg_address_normal);
                activity.adapter.getCheckView(activity.selectedPosition).setVisibility(View.GONE);
            }
            activity.listView.setItemChecked(position, true);
            activity.adapter.getCheckView(position).setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.bg_address_selected);
            activity.selectedPosition = position;
            Cursor cursor = (Cursor)activity.adapter.getItem(position);
            Address address = new Address();
            // Cursor columns are read by index: 1 is the id, 2 the nick, 3 the address text and 4
            // the default flag.
            address.addressId = cursor.getInt(1);
            address.address = cursor.getString(3);
            address.nick = cursor.getString(2);
            address.isDefault = cursor.getInt(4);
            Intent intent = activity.getIntent();
            intent.putExtra("address", address);
            // The caller's own intent is reused to carry the address back.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    final AddressSelectActivity activity;

    AddressSelectItemClickListener(AddressSelectActivity addressselectactivity)
    {
        activity = addressselectactivity;
    }
}
