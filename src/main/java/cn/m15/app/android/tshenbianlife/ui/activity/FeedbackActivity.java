/*
 * Collects feedback text and sends it with a Feedback request. A progress dialog covers the
 * request until onSuccess shows a toast and closes the screen, or onError shows the server's
 * message and leaves the text in place for another try.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.Feedback;
import unnamed.SuccessCallback;
import unnamed.ToastUtil;

/**
 * Sends the text the user writes to the server as feedback, then closes.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
		SuccessCallback, ErrorCallback {
	private EditText contentEdit;

	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString().trim();
		// Shown before the request starts; both callbacks hide it, so neither path leaves it on
		// screen.
		ProgressDialogFragment.showProgress(this, getString(R.string.feedback_sending), true);
		new Feedback(this, this, this).setParams(content).execute();
	}

	@Override
	public void onSuccess(Object result) {
		ProgressDialogFragment.hideProgress(this);
		ToastUtil.show(this, getString(R.string.feedback_sent));
		finish();
	}

	@Override
	public void onError(ErrorInfo error) {
		ProgressDialogFragment.hideProgress(this);
		ToastUtil.show(this, error.message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sliding is turned off before super.onCreate runs.
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setActionBarTitle(R.string.feedback_title);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_send).setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any action bar item, including home, acts as Back.
		onBackPressed();
		return true;
	}
}
