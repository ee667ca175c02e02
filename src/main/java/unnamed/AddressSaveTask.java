/*
 * Submits an add_address request built from an AddressForm plus the location from LocationStore,
 * then mirrors the result locally. parseResponse logs an analytics event, builds an Address from
 * the returned id and the same form fields, inserts it through AddressDao and hides the progress
 * dialog before returning it. Both methods read params as an AddressForm.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressSaveTask extends DialogRequest {

	public AddressSaveTask(FragmentActivity context, SuccessCallback successCallback) {
		super(context, null, successCallback);
		apiName = "add_address";
	}

	@Override
	protected final void addParams(JSONObject params) throws JSONException {
		super.addParams(params);
		// params must be an AddressForm, or the cast throws ClassCastException.
		params.put("nick", ((AddressForm) this.params).nick);
		params.put("phone", ((AddressForm) this.params).phone);
		params.put("address", ((AddressForm) this.params).address);

		LocationInfo info = LocationStore.getInstance().getLocation(context);
		params.put("latitude", info.lat);
		params.put("longitude", info.lng);
		params.put("parse_address", info.address);
	}

	@Override
	protected final Object parseResponse(JSONObject json) {
		Analytics.newEvent(TshenbianLifeApp.getAppContext(), "PlaceOrder").put("PlaceOrder", "FinishAddPlace").send();
		// optInt gives 0 when address_id is missing or not numeric, and that 0 is stored as the
		// id.
		int addressId = json.optInt("address_id");
		Address address = new Address();
		address.addressId = addressId;
		// The first address saved becomes the default: with no stored addresses isDefault is 1,
		// otherwise it is 0.
		if (!AddressDao.hasAddresses()) {
			address.isDefault = 1;
		} else {
			address.isDefault = 0;
		}
		address.nick = ((AddressForm) this.params).nick;
		address.phone = ((AddressForm) this.params).phone;
		address.address = ((AddressForm) this.params).address;
		AddressDao.insertAddress(address);
		ProgressDialogFragment.hideProgress((FragmentActivity) context);
		return address;
	}

}
