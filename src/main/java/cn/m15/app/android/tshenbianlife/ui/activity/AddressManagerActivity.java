/*
 * Hosts the address list fragment used to manage saved addresses, with the sliding menu turned
 * off.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.m15.app.android.tshenbianlife.R;

import unnamed.AddressListFragment;

public class AddressManagerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, which reads this flag to configure the sliding menu.
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_address);
		// On recreation the fragment manager restores the fragment tagged
		// "fragment_address_manager", so a new one is added only on first creation.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			AddressListFragment addressListFragment = new AddressListFragment(false);
			ft.replace(R.id.address_managefragment_container, addressListFragment, "fragment_address_manager");
			ft.commit();
		}
	}
}
