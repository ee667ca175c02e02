/*
 * Opens the delete confirmation dialog for one row's address when its delete button is clicked,
 * with the title, message and button text taken from the adapter's activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment.DialogParams;

final class DeleteClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final Address address;

    DeleteClickListener(AddressListAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public final void onClick(View v) {
        DialogParams params = new DialogParams();
        params.tag = "dialog_delete_data";
        params.title = adapter.activity.getString(R.string.title_delete_address);
        params.message = adapter.activity.getString(R.string.message_delete_address);
        params.positiveText = adapter.activity.getString(R.string.delete);
        Bundle args = new Bundle();
        // The key must match the one DeleteAddressDialog.onClick reads; with any other key, getInt
        // there returns 0 instead of this id.
        args.putInt("deleted_address_id", address.addressId);
        DeleteAddressDialog dialog = new DeleteAddressDialog();
        dialog.setParams(params);
        dialog.setArguments(args);
        dialog.show(adapter.activity);

    }
}
