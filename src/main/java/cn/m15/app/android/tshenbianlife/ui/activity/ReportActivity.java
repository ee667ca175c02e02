/*
 * Sends a report about one order. On submit it builds a ReportForm from the order_id extra, the
 * label of the checked reason and the trimmed detail text, and hands it to ReportOrderRequest,
 * whose reply goes to ReportResultCallback.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.m15.app.android.tshenbianlife.R;

import com.actionbarsherlock.view.MenuItem;

import unnamed.ReportForm;
import unnamed.ReportOrderRequest;

/**
 * Reports a problem with an order (extra order_id): a reason to pick and the user's own words.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

	private RadioGroup reasonGroup;
	private EditText detailInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.title_report);
		reasonGroup = (RadioGroup) findViewById(R.id.rg_report_reason);
		detailInput = (EditText) findViewById(R.id.et_report_detail);
		findViewById(R.id.btn_report_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ReportForm form = new ReportForm();
		// Read at each tap; a missing extra gives order id 0.
		form.orderId = getIntent().getIntExtra("order_id", 0);
		// getCheckedRadioButtonId gives -1 when nothing is picked, findViewById then returns null,
		// and the reason is sent as an empty string.
		RadioButton reason = (RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId());
		form.reason = reason == null ? "" : reason.getText().toString();
		form.reasonDetail = detailInput.getText().toString().trim();
		new ReportOrderRequest(this, new ReportResultCallback(this)).setParams(form).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; other items go to the base class.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
