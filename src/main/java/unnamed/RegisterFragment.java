/*
 * Collects a phone number and a password entered twice, then registers the user; the second button
 * instead calls the login activity's startWeiboAuth. Fields are checked in order and the first
 * failure shows a toast. After the phone is present, each failing check also marks its field red
 * and sets hasError. The next edit in any field clears every red mark. Valid input goes to a
 * register request shown with a progress dialog, and the request's success and error callbacks
 * take over from there.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.m15.app.android.tshenbianlife.ui.activity.LoginActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import com.actionbarsherlock.view.MenuItem;

public final class RegisterFragment extends ActionBarFragment
  implements TextWatcher, View.OnClickListener
{
  private EditText confirmEdit;
  private EditText passwordEdit;
  private EditText phoneEdit;
  /**
   * Set when a field is marked red, so onTextChanged resets the backgrounds only once per error.
   */
  private boolean hasError;

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.btn_register:
      String phone = this.phoneEdit.getText().toString().trim();
      String password = this.passwordEdit.getText().toString().trim();
      String confirm = this.confirmEdit.getText().toString().trim();
      if (TextUtils.isEmpty(phone))
      {
        ToastUtil.show(getActivity(), getString(R.string.error_phone_empty));
        break;
      }
      // Exactly 11 characters are needed; only the length is checked.
      if (phone.length() != 11)
      {
        ToastUtil.show(getActivity(), getString(R.string.error_phone_length));
        this.phoneEdit.setBackgroundResource(R.drawable.input_error_bg);
        this.hasError = true;
        break;
      }
      // Passwords shorter than 4 characters after trimming are rejected.
      if (password.length() < 4)
      {
        ToastUtil.show(getActivity(), getString(R.string.error_password_short));
        this.passwordEdit.setBackgroundResource(R.drawable.input_error_bg);
        this.hasError = true;
        break;
      }
      if (TextUtils.isEmpty(confirm))
      {
        ToastUtil.show(getActivity(), getString(R.string.error_confirm_empty));
        this.confirmEdit.setBackgroundResource(R.drawable.input_error_bg);
        this.hasError = true;
        break;
      }
      // Both values are compared after trimming, so "abcd " and "abcd" match.
      if (!password.equals(confirm))
      {
        ToastUtil.show(getActivity(), getString(R.string.error_password_mismatch));
        this.confirmEdit.setBackgroundResource(R.drawable.input_error_bg);
        this.hasError = true;
        break;
      }
      RegisterForm localRegisterForm = new RegisterForm();
      // The confirmed value is sent, and at this point it equals the password.
      localRegisterForm.password = confirm;
      localRegisterForm.userName = phone;
      // The progress dialog shows before the request starts; the request's callbacks receive this
      // fragment.
      ProgressDialogFragment.showProgress(getActivity(), getString(R.string.register_progress), true);
      new RegisterRequest(getActivity(), new RegisterSuccessCallback(this), new ToastErrorCallback(this)).setParams(localRegisterForm).execute();
      break;
    case R.id.btn_register_weibo:
      ((LoginActivity)getActivity()).startWeiboAuth();
      break;
    default:
      break;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    setActionBarTitle(R.string.title_register);
    View localView = paramLayoutInflater.inflate(R.layout.fragment_register, null);
    this.phoneEdit = ((EditText)localView.findViewById(R.id.et_register_phone));
    this.passwordEdit = ((EditText)localView.findViewById(R.id.et_register_password));
    this.confirmEdit = ((EditText)localView.findViewById(R.id.et_register_confirm));
    // One watcher serves all three fields, so typing in any field clears every error mark.
    this.phoneEdit.addTextChangedListener(this);
    this.passwordEdit.addTextChangedListener(this);
    this.confirmEdit.addTextChangedListener(this);
    localView.findViewById(R.id.btn_register).setOnClickListener(this);
    localView.findViewById(R.id.btn_register_weibo).setOnClickListener(this);
    return localView;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    paramMenuItem.getItemId();
    // Any menu item closes the activity.
    getActivity().finish();
    return super.onOptionsItemSelected(paramMenuItem);
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.hasError)
    {
      this.hasError = false;
      this.phoneEdit.setBackgroundResource(R.drawable.input_field_bg);
      this.passwordEdit.setBackgroundResource(R.drawable.input_field_bg);
      this.confirmEdit.setBackgroundResource(R.drawable.input_field_bg);
    }
  }
}
