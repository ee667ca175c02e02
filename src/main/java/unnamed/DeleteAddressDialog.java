/*
 * Confirmation dialog for deleting an address: any click dismisses it, and only a click on the
 * submit view sends the delete request for the id stored in its arguments.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

@SuppressLint("ValidFragment")
public final class DeleteAddressDialog extends CommonDialogFragment {
    
    @Override
    public final void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Allowing state loss keeps the dismiss from throwing after the activity has saved its
        // state.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.submit) {
            new DeleteAddress(activity, new DeleteAddressCallback(this)).setParams(getArguments().getInt("deleted_address_id")).execute();
        }
    }
}
