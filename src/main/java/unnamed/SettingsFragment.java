/*
 * Settings screen that wires each row's click to one action: update check, store rating, feedback,
 * password change or logout. Logout takes two steps. The click opens a confirm dialog tagged
 * "dialog_confirm_logout". A positive answer in onItemChosen shows a progress dialog and sends
 * LogoutRequest; its success goes to LogoutConfirmCallback and its failure comes back to onError.
 * The logoutButton and passwordItem fields are shared with that callback, and onResume sets their
 * visibility from the stored user each time the screen shows.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.activity.BaseActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.FeedbackActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.ModifyPasswordActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import com.actionbarsherlock.view.MenuItem;

public final class SettingsFragment extends ActionBarFragment implements
        android.view.View.OnClickListener, ItemChooserListener, ErrorCallback {

    public SettingsFragment() {}

    @Override
    public final void onItemChosen(final CommonDialogFragment basedialogfragment, final int which,
            final String tag) {
        final FragmentActivity fragmentactivity = getActivity();
        // The dialog is dismissed for every answer and tag; only the positive button of the logout
        // confirmation goes on to log out.
        basedialogfragment.dismissAllowingStateLoss();
        if ("dialog_confirm_logout".equals(tag) && which == DialogInterface.BUTTON_POSITIVE) {
            ProgressDialogFragment.showProgress(fragmentactivity, getString(R.string.logging_out),
                    false);
            (new LogoutRequest(fragmentactivity, new LogoutConfirmCallback(this, fragmentactivity), this)).execute();
        }
    }

    @Override
    public final void onError(final ErrorInfo errorinfo) {
        // Both the update check and the logout request end here on failure, and each left a
        // progress dialog showing, so it is hidden before the error is handled.
        ProgressDialogFragment.hideProgress(getActivity());
        ActivityRequest.handleError(getActivity(), errorinfo);
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without this call, onOptionsItemSelected below would not receive menu selections.
        setHasOptionsMenu(true);
        setActionBarTitle(R.string.settings);
        // These two views are kept in fields because onResume and LogoutConfirmCallback change
        // their visibility later.
        logoutButton = (Button) getActivity().findViewById(R.id.logout);
        logoutButton.setOnClickListener(this);
        getActivity().findViewById(R.id.goodratebar).setOnClickListener(this);
        passwordItem = getActivity().findViewById(R.id.password);
        getActivity().findViewById(R.id.password).setOnClickListener(this);
        getActivity().findViewById(R.id.feedback).setOnClickListener(this);
        getActivity().findViewById(R.id.check_update).setOnClickListener(this);
        Analytics.with(getActivity(), "Settings").event("Settings", "Enter").send();
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.check_update:
                // On success UpdateCheckCallback hides this progress dialog; on failure onError
                // hides it, because this fragment is passed as the error callback.
                ProgressDialogFragment.showProgress(getActivity(),
                        getString(R.string.dialog_checking_update_content), true);
                (new CheckVersion(getActivity(), new UpdateCheckCallback(this), this)).execute();
                break;

            case R.id.goodratebar:
                Analytics.with(getActivity(), "Settings").event("Settings", "ClickRating").send();
                final String packageName = getActivity().getApplication().getPackageName();
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder())
                        .append("market://details?id=").append(packageName).toString()));
                try {
                    // startActivity throws when no installed app handles the market link; the
                    // catch turns that into a fixed toast instead of a crash.
                    startActivity(intent);
                } catch (final Exception exception) {
                    ToastUtil.show(getActivity(), "\u60A8\u6CA1\u6709\u5B89\u88C5\u5E94\u7528\u5546\u5E97\u54E6~");
                }
                break;

            case R.id.feedback:
                Analytics.with(getActivity(), "Settings").event("Settings", "ClickFeedBack").send();
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;

            case R.id.password:
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;

            case R.id.logout:
                Analytics.with(getActivity(), "Settings").event("Settings", "ClickLogout").send();
                final CommonDialogFragment.DialogParams dialogparams = new CommonDialogFragment.DialogParams();
                dialogparams.tag = "dialog_confirm_logout";
                dialogparams.targetTag = "settings";
                dialogparams.message = getString(R.string.confirm_logout_content);
                // With this fragment as listener, the user's answer arrives in onItemChosen
                // carrying the tag set above.
                DialogFactory.createDialog(getActivity(), dialogparams, null, this);
                break;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutinflater, final ViewGroup viewgroup,
            final Bundle bundle) {
        return layoutinflater.inflate(R.layout.settings, null);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuitem) {
        ((BaseActivity) getActivity()).getSlidingMenu().toggle();
        // Every item that reaches this method toggles the sliding menu, and the host activity must
        // be a BaseActivity for the cast.
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Analytics.with(getActivity(), "Settings").event("Settings", "Hidden").send();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The user is read again on every resume, so the rows reflect a login or logout that
        // happened on another screen.
        final UserInfo userinfo = UserManager.getInstance().getUserInfo(getActivity());
        // Temporary users (tmp_login) and users without a session have nothing to log out of or change.
        if (TextUtils.isEmpty(userinfo.session) || userinfo.type == UserInfo.TYPE_PHONE) {
            logoutButton.setVisibility(View.GONE);
            passwordItem.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            // Weibo accounts have no password: logout but no password entry.
            if (userinfo.type == UserInfo.TYPE_LOGGED_OUT)
                passwordItem.setVisibility(View.GONE);
            else
                passwordItem.setVisibility(View.VISIBLE);
        }
        Analytics.with(getActivity(), "Settings").event("Settings", "Show").send();
    }

    Button logoutButton;
    View passwordItem;
}
