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
	protected final void putParams(JSONObject params) throws JSONException {
		super.putParams(params);
		// requestData must be an AddressRequest, or the cast throws ClassCastException.
		params.put("nick", ((AddressRequest) requestData).nick);
		params.put("phone", ((AddressRequest) requestData).phone);
		params.put("address", ((AddressRequest) requestData).address);

		LocationInfo info = LocationStore.getInstance().getLocation(activity);
		// info is used without a null check, so getLocation must return a location.
		params.put("latitude", info.lat);
		params.put("longitude", info.lng);
		params.put("parse_address", info.address);
	}

	@Override
	protected final Object parseResult(JSONObject json) {
		Analytics.newEvent(TshenbianLifeApp.getAppContext(), "PlaceOrder").put("PlaceOrder", "FinishAddPlace").send();
		// A missing address_id gives 0.
		int addressId = json.optInt("address_id");
		Address address = new Address();
		address.id = addressId;
		// This is checked before insertAddress, so the first address saved becomes the default (1)
		// and later ones get 0.
		if (!AddressDao.hasAddresses()) {
			address.isDefault = 1;
		} else {
			address.isDefault = 0;
		}
		address.nick = ((AddressRequest) requestData).nick;
		address.phone = ((AddressRequest) requestData).phone;
		address.detail = ((AddressRequest) requestData).address;
		AddressDao.insertAddress(address);
		ProgressDialogFragment.hideProgress((FragmentActivity) activity);
		return address;
	}

}
