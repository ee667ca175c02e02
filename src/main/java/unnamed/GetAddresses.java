/*
 * Downloads the user's saved addresses and parses them off the main thread in GetAddressesTask.
 * The addresses are stored through AddressDao and the list is handed to onAddressesLoaded.
 * parseResponse only starts the task and returns null, so subclasses receive the addresses through
 * that hook rather than through a callback.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.Address;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddresses extends DialogRequest {

    public GetAddresses(FragmentActivity activity, String fragTag) {
        super(activity, fragTag);
        apiName = "get_addresses";
        tag = apiName;
    }

    /**
     * Returns null for a missing or empty array. Otherwise every entry is stored with one batch
     * insert before the list is returned. is_default falls back to 0, and a missing latitude or
     * longitude becomes NaN.
     */
    public static ArrayList parseAddresses(JSONArray arrayJson) {

        if(arrayJson == null) return null;

        int size = arrayJson.length();

        if (size <= 0) return null;

        ArrayList<Address> items = new ArrayList<Address>();
        Address item;
        for (int i = 0; i < size; i++) {
            JSONObject addressJson = arrayJson.optJSONObject(i);
            item = new Address();
            item.addressId = addressJson.optInt("address_id");
            item.phone = addressJson.optString("phone");
            item.address = addressJson.optString("address");
            item.nick = addressJson.optString("nick");
            item.isDefault = addressJson.optInt("is_default", 0);
            item.parseAddress = addressJson.optString("parse_address");
            item.latitude = addressJson.optDouble("latitude");
            item.longitude = addressJson.optDouble("longitude");
            items.add(item);
        }
        AddressDao.batchInsertAddresses(items);
        return items;
    }

    /**
     * Runs on the main thread after parsing. It is empty here, so subclasses override it to use
     * the list, which may be null.
     */
    protected void onAddressesLoaded(ArrayList addresses) {
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        if (this.params != null) {
            params.put("order_used", this.params);
        }
    }

    @Override
    protected final Object parseResponse(JSONObject json) {

        if (json != null) {
            new GetAddressesTask(this).execute(json);
        }
        return null;
    }

}
