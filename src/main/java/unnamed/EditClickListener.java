/*
 * Opens the address edit dialog for one row's address, with the adapter as the dialog's callback
 * so the edited fields come back through AddressListAdapter.onResult.
 */
package unnamed;

import android.view.View;

import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.AddressEditDialogFragment;

final class EditClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final Address address;

    EditClickListener(AddressListAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public final void onClick(View v) {
        AddressEditDialogFragment.show(adapter.activity, adapter.activity.getString(R.string.title_edit_address), address, adapter);
    }
}
