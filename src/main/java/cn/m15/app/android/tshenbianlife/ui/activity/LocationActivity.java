package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.AddressSelectListener;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeResult;

import unnamed.LocationCallback;
import unnamed.LocationHelper;
import unnamed.RegeocodeCallback;
import unnamed.ToastUtil;

/**
 * Sets the position by hand, started for result 1000 by ShopListFragment: a point the user gives
 * (latitude and longitude) comes back as RESULT_OK with its address ("reset_location_address",
 * "reset_location_point"); an address picked from the used ones comes back as result 1
 * ("used_address").
 */
public class LocationActivity extends BaseActivity implements AddressSelectListener,
		LocationCallback, RegeocodeCallback, View.OnClickListener {

	private EditText latitudeEdit;
	private EditText longitudeEdit;
	private LocationHelper locator;
	private LatLonPoint point;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		setActionBarTitle(R.string.title_location);
		latitudeEdit = (EditText) findViewById(R.id.et_location_latitude);
		longitudeEdit = (EditText) findViewById(R.id.et_location_longitude);
		findViewById(R.id.btn_location_confirm).setOnClickListener(this);
		findViewById(R.id.btn_location_used_addresses).setOnClickListener(this);
		// Only the reverse geocode of a given point is used here.
		locator = new LocationHelper(this, this, false);
		locator.setRegeocodeCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location_confirm:
			double lat, lng;
			// Either field failing to parse shows a toast and asks for nothing.
			try {
				lat = Double.parseDouble(latitudeEdit.getText().toString().trim());
				lng = Double.parseDouble(longitudeEdit.getText().toString().trim());
			} catch (NumberFormatException e) {
				ToastUtil.show(this, getString(R.string.location_invalid_point));
				return;
			}
			// Kept in a field because onRegeocodeResult returns it together with the address.
			point = new LatLonPoint(lat, lng);
			locator.reverseGeocode(point);
			break;
		case R.id.btn_location_used_addresses:
			new UsedAddressCallback(this, this).setParams(1).execute();
			break;
		}
	}

	@Override
	public void onRegeocodeResult(RegeocodeResult result) {
		Intent data = new Intent();
		data.putExtra("reset_location_address", result.getRegeocodeAddress().getFormatAddress());
		data.putExtra("reset_location_point", point);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onRegeocodeFailed() {
		// The screen stays open so the point can be changed and tried again.
		ToastUtil.show(this, getString(R.string.location_regeocode_failed));
	}

	@Override
	public void onAddressPicked(Address address) {
		Intent data = new Intent();
		data.putExtra("used_address", address);
		// Result 1 sets a picked address apart from RESULT_OK (-1) and RESULT_CANCELED (0).
		setResult(1, data);
		finish();
	}

	// This screen never starts locating, so no fix or failure reaches it.
	@Override
	public void onLocation(LocationInfo locInfo) {
	}

	@Override
	public void onLocationFailed() {
	}
}
