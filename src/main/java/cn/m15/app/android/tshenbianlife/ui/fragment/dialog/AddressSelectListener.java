/*
 * Lets a caller receive one picked Address through onAddressPicked.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import cn.m15.app.android.tshenbianlife.entity.Address;

public interface AddressSelectListener {

	public abstract void onAddressPicked(Address address);
}
