/*
 * Receives the saved address after an address save succeeds and hands it to the picker fragment,
 * which reveals the selector and fills in the address.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.entity.Address;

final class AddressCallback
  implements SuccessCallback
{
  final AddressPickerFragment fragment;

  AddressCallback(AddressPickerFragment paramAddressPickerFragment)
  {
    this.fragment = paramAddressPickerFragment;
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    Address localAddress = (Address)paramObject;
    this.fragment.showAddressSelector();
    this.fragment.showAddress(localAddress);
  }
}
