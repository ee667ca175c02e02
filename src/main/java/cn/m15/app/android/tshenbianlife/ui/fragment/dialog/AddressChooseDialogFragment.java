/*
 * Shows a dialog that lets the user pick one of the addresses passed in through the fragment
 * arguments under "used_address_list". The host activity is captured as the listener in show(),
 * before the dialog is displayed. The base class then calls setupContent() to build the content
 * view. If the list is empty or absent, only the arrow image is shown. A tap on a row dismisses
 * the dialog first and then hands the chosen Address to that listener.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Address;

import java.util.ArrayList;

import unnamed.BitmapScaler;

public final class AddressChooseDialogFragment extends CommonDialogFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView imageView;

	private ListView listView;

	private AddressAdapter adapter;

	/**
	 * Only set by show(), and only when the activity implements AddressSelectListener; otherwise
	 * it stays null and picks are dropped.
	 */
	private AddressSelectListener listener;

	@Override
	public void show(FragmentActivity activity) {
		// A finishing activity is skipped, but super.show is still called with it.
		if (activity != null && !activity.isFinishing()) {
			if (activity instanceof AddressSelectListener) {
				listener = (AddressSelectListener) activity;
			}
		}

		super.show(activity);
	}

	@Override
	protected void setupContent(FrameLayout container) {
		Bundle args = getArguments();

		// May be null when the caller put no list; the check below treats null and empty alike.
		ArrayList<Address> usedAddresses = args
				.getParcelableArrayList("used_address_list");

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View contentView = inflater.inflate(
				R.layout.fragment_dialog_address_choose, null);

		imageView = (ImageView) contentView.findViewById(R.id.iv_image);
		Bitmap arrow = BitmapFactory.decodeResource(getResources(),
				R.drawable.address_arrow);

		// Stretches the decoded arrow to the screen width, so its height follows the same scale.
		imageView.setImageBitmap(BitmapScaler.scaleToScreenWidth(getActivity(),
				arrow));

		listView = (ListView) contentView.findViewById(R.id.lv_address);

		adapter = new AddressAdapter(getActivity());

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		// With no addresses, the image and list keep whatever visibility the layout gives them.
		if (usedAddresses != null && usedAddresses.size() > 0) {
			imageView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			adapter.setAddresses(usedAddresses);
		}

		container.addView(contentView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Address address = adapter.getAddress(position);

		// Dismissal uses the state-loss variant, so a tap after the activity saved its state does
		// not throw.
		dismissAllowingStateLoss();

		if (listener != null) {
			listener.onAddressPicked(address);
		}
	}

}
