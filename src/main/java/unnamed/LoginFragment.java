/*
 * Login screen with phone and password fields, a forgot-password link and a Weibo login button,
 * all routed through onClick. Phone login checks the inputs, then sends LoginRequest behind a
 * progress dialog. The link sends RetrievePasswordRequest with only the phone number, and Weibo
 * login is passed to LoginActivity. A phone number of the wrong length turns the field red and
 * sets phoneError; the next edit of that field, seen through TextWatcher, restores the normal
 * background.
 */
package unnamed;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.ui.activity.LoginActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public final class LoginFragment extends ActionBarFragment implements TextWatcher, View.OnClickListener, ItemChooserListener
{
    private EditText phoneInput;

    private EditText passwordInput;

    /**
     * True while the phone field shows the error background.
     */
    private boolean phoneError;

    @Override
    public final void onItemChosen(CommonDialogFragment dialog, int itemIndex, String tag)
    {
        // Only dismisses the dialog; RetrievePasswordCallback registers this fragment as the
        // listener for its confirmation.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                break;

            case R.id.forget_password:
            {
                String phone = phoneInput.getText().toString().trim();
                // Unlike login, a password reset only requires a non-empty phone number; its
                // length is not checked.
                if (TextUtils.isEmpty(phone))
                {
                    ToastUtil.show(getActivity(), getString(R.string.error_retrieve_phone_empty));
                    break;
                }

                // The callbacks take this fragment so they can check, when the response arrives,
                // whether it is still attached.
                new RetrievePasswordRequest(getActivity(), new RetrievePasswordCallback(this), new RetrievePasswordErrorCallback(this)).setParams(phone).execute();
                break;
            }

            case R.id.loginByPhone:
                String phone_num = phoneInput.getText().toString().trim();
                // Both values are trimmed, so input made only of spaces counts as empty.
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone_num))
                {
                    ToastUtil.show(getActivity(), getString(R.string.error_phone_empty));
                }
                else if (phone_num.length() != 11)
                {
                    // The number must be exactly 11 characters; for example, 10 or 12 characters
                    // end up here. The characters themselves are not checked.
                    ToastUtil.show(getActivity(), getString(R.string.error_phone_length));
                    phoneInput.setBackgroundResource(R.drawable.input_error_bg);
                    phoneError = true;
                }
                else if (TextUtils.isEmpty(password))
                {
                    ToastUtil.show(getActivity(), getString(R.string.error_password_empty));
                }
                else
                {
                    LoginParams params = new LoginParams();
                    params.userName = phone_num;
                    params.password = password;

                    // The progress dialog is shown before sending; PhoneLoginCallback and
                    // PhoneLoginErrorCallback both hide it.
                    ProgressDialogFragment.showProgress(getActivity(), getString(R.string.login_progress), true);
                    new LoginRequest(getActivity(), new PhoneLoginCallback(this), new PhoneLoginErrorCallback(this)).setParams(params).execute();
                }
                break;

            // The cast requires the host to be LoginActivity.
            case R.id.loginbySina:
                ((LoginActivity)getActivity()).startWeiboAuth();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.login, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title can be set here because onCreate has already cached the action bar.
        setActionBarTitle(R.string.title_login);

        View view = inflater.inflate(R.layout.fragment_login, null);
        phoneInput = (EditText)view.findViewById(R.id.username);
        passwordInput = (EditText)view.findViewById(R.id.password);

        TextView forgotPasswordView = (TextView)view.findViewById(R.id.forget_password);
        // The underline makes the text read as a link.
        forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordView.setOnClickListener(this);

        // Only the phone field is watched, so editing the password leaves the error mark in place.
        phoneInput.addTextChangedListener(this);

        view.findViewById(R.id.loginByPhone).setOnClickListener(this);
        view.findViewById(R.id.loginbySina).setOnClickListener(this);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Registration replaces this screen inside LoginActivity under the tag
            // fragment_register.
            case R.id.action_register:
                ((LoginActivity)getActivity()).showFragment(new RegisterFragment(), "fragment_register");
                break;

            default:
                // Any other item, including home, closes the login activity.
                getActivity().finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        // The flag makes the reset run once per error instead of on every keystroke.
        if (phoneError)
        {
            phoneInput.setBackgroundResource(R.drawable.input_field_bg);
            phoneError = false;
        }
    }
}
