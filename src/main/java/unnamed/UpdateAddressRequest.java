/*
 * Sends update_address with the id, nick, phone and address of the Address set as params, with an
 * empty progress message while it runs. On success it hides the dialog and returns the same
 * Address object, which AddressUpdateCallback then writes to the local store.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateAddressRequest extends DialogRequest {

    public UpdateAddressRequest(FragmentActivity context, SuccessCallback callback) {
        super(context, null, callback);
        apiName = "update_address";
    }
    
    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        Address address = (Address)this.params;
        params.put("address_id", address.addressId);
        params.put("nick", address.nick);
        params.put("phone", address.phone);
        params.put("address", address.address);
    }
    
    @Override
    protected final Object parseResponse(JSONObject result) {
        // Hides the dialog directly rather than through super.parseResponse, which does the same
        // and returns null.
        ProgressDialogFragment.hideProgress((FragmentActivity) context);
        return params;
    }

}
