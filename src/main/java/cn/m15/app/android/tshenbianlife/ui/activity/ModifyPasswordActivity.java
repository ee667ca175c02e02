/*
 * Collects the old, new and confirmed password and sends a change request when the submit button
 * is pressed. Validation stops at the first failing rule, shows a toast and outlines that field in
 * red. hasInputError makes the next keystroke in any field restore all three backgrounds. When
 * every rule passes, a progress dialog shows and ChangePasswordRequest goes out with its success
 * and failure callbacks.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.ChangePasswordRequest;
import unnamed.PasswordForm;
import unnamed.ToastUtil;

public class ModifyPasswordActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private Button submitButton;
	/**
	 * Set by any validation failure and cleared by the next text change, so backgrounds are reset
	 * once per error, not on every keystroke.
	 */
	private boolean hasInputError;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit_password:
			// All three inputs are trimmed, so "  ab  " counts as "ab", two characters, and fails
			// the length rule.
			String oldPassword = oldPasswordEdit.getText().toString().trim();
			String newPassword = newPasswordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString()
					.trim();

			// With an empty old password, the button does nothing: no toast, no highlight and no
			// request.
			if (!TextUtils.isEmpty(oldPassword)) {
				// Rules are checked in order: new length at least 4, confirmation present,
				// confirmation equal to the new value. For example, "abc" fails here while "abcd"
				// passes on.
				if (newPassword.length() < 4) {
					ToastUtil.show(this, getString(R.string.hint_password_length));
					hasInputError = true;
					newPasswordEdit
							.setBackgroundResource(R.drawable.red_border_edit_text_bg);
					// break leaves the switch, so the request below is skipped.
					break;
				}
				if (TextUtils.isEmpty(confirmPassword)) {
					ToastUtil.show(this,
							getString(R.string.hint_input_confirm_password));
					hasInputError = true;
					confirmPasswordEdit
							.setBackgroundResource(R.drawable.red_border_edit_text_bg);
					break;
				}
				if (!confirmPassword.equals(newPassword)) {
					ToastUtil.show(this, getString(R.string.hint_password_not_the_same));
					hasInputError = true;
					confirmPasswordEdit
							.setBackgroundResource(R.drawable.red_border_edit_text_bg);
					break;
				}
					ProgressDialogFragment.showProgress(this, getString(R.string.common_submitting), true);
					PasswordForm p = new PasswordForm();
					// confirmPassword is already known to equal newPassword at this point.
					p.newPassword  = confirmPassword;
					p.oldPassword= oldPassword;
					new ChangePasswordRequest(this, new PasswordChangeSuccessCallback(this), new PasswordChangeFailureCallback(this)).setParams(p).execute();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_password);
		setActionBarTitle(R.string.title_activity_password);

		oldPasswordEdit = ((EditText)findViewById(R.id.et_old_password));
		newPasswordEdit = ((EditText)findViewById(R.id.et_new_password));
		confirmPasswordEdit = ((EditText)findViewById(R.id.et_confirm_password));
		submitButton = ((Button)findViewById(R.id.btn_submit_password));
		submitButton.setOnClickListener(this);
		// All three fields share this listener, so typing in any of them clears every red outline.
		newPasswordEdit.addTextChangedListener(this);
		confirmPasswordEdit.addTextChangedListener(this);
		oldPasswordEdit.addTextChangedListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including home, acts as Back.
		onBackPressed();
		return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasInputError) {
			hasInputError = false;
			oldPasswordEdit.setBackgroundResource(R.drawable.edit_text_bg);
			newPasswordEdit.setBackgroundResource(R.drawable.edit_text_bg);
			confirmPasswordEdit.setBackgroundResource(R.drawable.edit_text_bg);
		}
	}
}
