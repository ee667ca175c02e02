/*
 * Places an order from the shopping cart and records it locally. addParams builds the body from an
 * OrderParams in params, the cart and the current location. It also stores the cart's item JSON
 * back into params.items. parseResponse then inserts a local order row with the new order_id, the
 * note and sound URL, the cart totals and that saved items string. addParams must therefore run
 * before parseResponse on the same params object.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest extends ApiRequest {

    public OrderRequest(FragmentActivity act, SuccessCallback aListener, ErrorCallback aErrorListener) {
        super(act, aListener, aErrorListener);
        this.apiName = "order";
        this.tag = "order";
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);

        // address_id is sent only when positive, so the 0 set by the OrderParams constructor
        // leaves it out.
        if (((OrderParams) params).addressId > 0 ) {
            json.put("address_id", ((OrderParams) params).addressId);
        }
        json.put("mark", ((OrderParams) params).mark);
        json.put("sound_url", ((OrderParams) params).soundUrl);
        json.put("shop_id", ((OrderParams) params).shopId);
        json.put("coupon_id",  ((OrderParams) params).couponId);
        ShoppingCart cart = ShoppingCart.getInstance();
        // Totals are recalculated before the cart is serialized, and again in parseResponse before
        // the totals are read.
        cart.recalculateTotals();
        JSONArray items = cart.toSubmitJson();
        json.put("items", items);
        // A location must already be stored, since location.lng is read without a null check.
        final LocationInfo location = LocationStore.getInstance().getLocation(context);
        json.put("longitude", location.lng);
        json.put("latitude", location.lat);
        json.put("parse_address", location.address);
        // A null cart array is stored as "[]", so the items value saved later is never null.
        if (items != null) {
            ((OrderParams) params).items = items.toString();
        } else {
            ((OrderParams) params).items = "[]";
        }
    }
    @Override
    protected final Object parseResponse(JSONObject data) {
        final ContentResolver resolver = context.getContentResolver();
        ShoppingCart cart = ShoppingCart.getInstance();
        cart.recalculateTotals();
        // A missing order_id gives 0, which is both inserted and returned.
        int orderId = data.optInt("order_id");
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("mark", ((OrderParams) params).mark);
        values.put("sound_url", ((OrderParams) params).soundUrl);
        values.put("total_count", cart.getTotalCount());
        values.put("total_price", cart.getTotalPrice());
        values.put("items", ((OrderParams) params).items);
        // Fields such as status, created and the shop fields are not part of this insert.
        resolver.insert(OrderContract.ORDER_URI, values );
        return orderId;
    }
}
