/*
 * Runs when an address has been saved. If the list was not opened from the menu, it stores the new
 * address id in the OrderSubmitCache singleton.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;

final class AddressSelectCallback implements SuccessCallback
{
    final AddressListFragment owner;

    AddressSelectCallback(AddressListFragment addresslistfragment)
    {
        owner = addresslistfragment;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        Address address = (Address)obj;
        if (!owner.fromMenu)
            OrderSubmitCache.getInstance().setAddressId(address.addressId);
    }
}
