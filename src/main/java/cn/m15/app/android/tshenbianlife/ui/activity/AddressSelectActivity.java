/*
 * Lets the user pick a delivery address. A CursorLoader on the address content provider feeds
 * AddressListAdapter, and the row whose id matches OrderSubmitCache's address is checked. Server
 * data is fetched by AddressListFragment.loadAddresses on first creation and again from the
 * load-failed dialog's retry. Loader 2 restarts on every resume, so changes made in the manage
 * screen appear on return. Row clicks go to AddressSelectItemClickListener, and the manage button
 * opens AddressManagerActivity.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.AddressColumns;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import com.actionbarsherlock.view.MenuItem;

import unnamed.AddressListAdapter;
import unnamed.AddressListFragment;
import unnamed.Analytics;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class AddressSelectActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {
	
	AddressListAdapter adapter;
	ListView listView;
	// Stays INVALID_POSITION unless a loaded row matches the cached address id.
	int selectedPosition;
	private Button manageButton;
	
	// Retry from the load-failed dialog: the right (retry) button reloads the addresses.
	@Override
	public final void onItemChosen(CommonDialogFragment dialog, int which, String tag) {
		// The base call dismisses the dialog and handles the shared tags before the retry check.
		super.onItemChosen(dialog, which, tag);
		if("dialog_load_failed".equals(tag)) {
			if(which == Dialog.BUTTON_POSITIVE) {
				AddressListFragment.loadAddresses(this, this);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.manage_address_button:
			// The click is logged to analytics before the manage screen opens.
			Analytics.with(this, "SelectPlace")
			.track("SelectPlace", "ClickManagePlace")
			.commit();
			
			intent = new Intent();
			intent.setClass(this, AddressManagerActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		setActionBarTitle(R.string.selectaddress);
		
		// No address is checked until the loader finds the one in OrderSubmitCache.
		selectedPosition = AdapterView.INVALID_POSITION;
		
		listView = (ListView) findViewById(R.id.select_address_listview);
		listView.setOnItemClickListener(new AddressSelectItemClickListener(this));
		
		adapter = new AddressListAdapter(this, false);
		TextView temp = new TextView(this);
		temp.setHeight(0);
		listView.setAdapter(adapter);
		// Single choice mode lets setItemChecked in onLoadFinished mark exactly one row.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		manageButton = (Button) findViewById(R.id.manage_address_button);
		// The leading "a" is a placeholder: the ImageSpan over range 0 to 1 draws the icon in its
		// place, followed by a space and the label.
		SpannableString string = new SpannableString("a " + getString(R.string.manageaddress));
		ImageSpan span = new ImageSpan(this, R.drawable.icon_mamage_place, ImageSpan.ALIGN_BOTTOM);
		string.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		manageButton.setText(string);
		manageButton.setOnClickListener(this);
		
		// Uses the same loader id 2 that onResume restarts.
		getSupportLoaderManager().initLoader(2, null, this);
		if(savedInstanceState == null) {
			// Skipped on recreation, where the provider data from the earlier load is reused.
			AddressListFragment.loadAddresses(this, this);
		}
		
		Analytics.with(this, "SelectPlace")
		.track("SelectPlace", "Enter")
		.commit();
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The cursor columns follow AddressListAdapter.PROJECTION; onLoadFinished reads column 1
		// as the address id, so that order matters.
		return new CursorLoader(this, AddressColumns.CONTENT_URI, AddressListAdapter.PROJECTION, null, null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cancels pending requests tagged "get_addresses" so none completes for a destroyed
		// screen.
		TshenbianLifeApp.getInstance().cancelRequests("get_addresses");
	}

	@Override
	public void onLoadFinished(Loader cursorLoader, Object cursor) {
		Cursor realCursor = (Cursor) cursor;
		
		if (realCursor != null) {
			// Example: rows with ids 5, 9, 12 and cached id 9 check position 1 and stop; with no
			// match, nothing is checked and the scan ends past the last row.
			while (realCursor.moveToNext()) {
				int addressId = realCursor.getInt(1);
				if (addressId == OrderSubmitCache.getInstance().getAddressId()) {
					int position = realCursor.getPosition();
					listView.setItemChecked(position, true);
					selectedPosition = position;
					adapter.setSelectedPosition(position);
					break;
				}
			}
		}
		// The cursor is handed over after the scan, even when null.
		adapter.swapCursor(realCursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's cursor when the loader resets.
		adapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including home, acts as back.
		onBackPressed();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		Analytics.with(this, "SelectPlace")
		.track("SelectPlace", "Hidden")
		.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-queries the provider on each resume to pick up edits from other screens.
		getSupportLoaderManager().restartLoader(2, null, this);
	}
}
