/*
 * Runs after SettingsFragment's logout request succeeds. It acts only while the fragment is still
 * added and its activity is not finishing. It then hides the progress dialog, logs the user out
 * locally through UserManager, hides the logout and password rows, and sends a TmpLoginRequest
 * with no callbacks.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

final class LogoutConfirmCallback implements SuccessCallback {

    LogoutConfirmCallback(final SettingsFragment settingsfragment,
            final FragmentActivity fragmentactivity) {
        this.settingsFragment = settingsfragment;
        this.activity = fragmentactivity;
    }

    @Override
    public final void onSuccess(final Object object) {
        if (settingsFragment.isAdded() && !activity.isFinishing()) {
            ProgressDialogFragment.hideProgress(settingsFragment.getActivity());
            UserManager.getInstance().logout(settingsFragment.getActivity());
            settingsFragment.logoutButton.setVisibility(View.GONE);
            settingsFragment.passwordItem.setVisibility(View.GONE);
            (new TmpLoginRequest(settingsFragment.getActivity(), null, null)).execute();
        }
    }

    final FragmentActivity activity;
    final SettingsFragment settingsFragment;
}
