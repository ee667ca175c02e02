/*
 * After the server confirms a deletion, removes the address with the returned id from the local
 * store and keeps the order-submission cache's selected address pointing at an address that still
 * exists.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;

final class DeleteAddressCallback implements SuccessCallback {
    final DeleteAddressDialog dialog;

    DeleteAddressCallback(DeleteAddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object result) {
        int resultId = (Integer) result;
        AddressDao.deleteAddress(resultId);
        
        // If addresses remain and the deleted one was selected, the default address becomes the
        // selection; if none remain, the selection becomes 0.
        if(AddressDao.hasAddresses()) {
	        int selectedId = OrderSubmitCache.getInstance().getAddressId();
	        if(selectedId == resultId) {
	        	Address newSelectedAddr = AddressDao.getDefaultAddress();
	        	OrderSubmitCache.getInstance().setAddressId(newSelectedAddr.addressId);
	        }
        } else {
        	OrderSubmitCache.getInstance().setAddressId(0);
        }
    }
}
