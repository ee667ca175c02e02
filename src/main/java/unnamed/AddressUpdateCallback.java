/*
 * Receives the Address returned by a successful update request, sets its isDefault to -1 and
 * writes it to the local address store through AddressDao.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.Address;

final class AddressUpdateCallback implements SuccessCallback {
    final AddressListAdapter adapter;
    
    AddressUpdateCallback(AddressListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(Object result) {
        Address resultAddress = (Address) result;
        resultAddress.isDefault = -1;
        AddressDao.updateAddress(resultAddress);
    }

}
