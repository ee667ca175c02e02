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

/**
 * Phone registration localRegisterForm that checks the fields in order and reports only the first error found.
 */
public final class RegisterFragment extends ActionBarFragment
  implements TextWatcher, View.OnClickListener
{
  private EditText confirmEdit;
  private EditText passwordEdit;
  private EditText phoneEdit;
  /**
   * Set by a failed check so the next edit resets all three field backgrounds in a single pass.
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
    case 2131099880:
      String phone = this.phoneEdit.getText().toString().trim();
      String password = this.passwordEdit.getText().toString().trim();
      String confirm = this.confirmEdit.getText().toString().trim();
      if (TextUtils.isEmpty(phone))
      {
        ToastUtil.show(getActivity(), getString(2131230895));
        break;
      }
      // The phone number must be exactly 11 characters; its content is not checked.
      if (phone.length() != 11)
      {
        ToastUtil.show(getActivity(), getString(2131230894));
        this.phoneEdit.setBackgroundResource(2130837689);
        this.hasError = true;
        break;
      }
      // The trimmed password must have at least 4 characters.
      if (password.length() < 4)
      {
        ToastUtil.show(getActivity(), getString(2131230897));
        this.passwordEdit.setBackgroundResource(2130837689);
        this.hasError = true;
        break;
      }
      if (TextUtils.isEmpty(confirm))
      {
        ToastUtil.show(getActivity(), getString(2131230898));
        this.confirmEdit.setBackgroundResource(2130837689);
        this.hasError = true;
        break;
      }
      if (!password.equals(confirm))
      {
        ToastUtil.show(getActivity(), getString(2131230899));
        this.confirmEdit.setBackgroundResource(2130837689);
        this.hasError = true;
        break;
      }
      RegisterForm localRegisterForm = new RegisterForm();
      localRegisterForm.password = confirm;
      localRegisterForm.userName = phone;
      ProgressDialogFragment.showProgress(getActivity(), getString(2131230909), true);
      new RegisterRequest(getActivity(), new FinishOnConfirmCallback(this), new ToastErrorCallback(this)).setParams(localRegisterForm).execute();
      break;
    case 2131099977:
      ((LoginActivity)getActivity()).startWeiboAuth();
      break;
    default:
      break;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    setActionBarTitle(2131230905);
    View localView = paramLayoutInflater.inflate(2130903108, null);
    this.phoneEdit = ((EditText)localView.findViewById(2131099877));
    this.passwordEdit = ((EditText)localView.findViewById(2131099878));
    this.confirmEdit = ((EditText)localView.findViewById(2131099879));
    this.phoneEdit.addTextChangedListener(this);
    this.passwordEdit.addTextChangedListener(this);
    this.confirmEdit.addTextChangedListener(this);
    localView.findViewById(2131099880).setOnClickListener(this);
    localView.findViewById(2131099977).setOnClickListener(this);
    return localView;
  }

  /**
   * Any menu item closes the activity.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    paramMenuItem.getItemId();
    getActivity().finish();
    return super.onOptionsItemSelected(paramMenuItem);
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.hasError)
    {
      this.hasError = false;
      this.phoneEdit.setBackgroundResource(2130837687);
      this.passwordEdit.setBackgroundResource(2130837687);
      this.confirmEdit.setBackgroundResource(2130837687);
    }
  }
}
