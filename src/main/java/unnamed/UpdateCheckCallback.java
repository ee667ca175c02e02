/*
 * Handles a successful CheckVersion request from SettingsFragment. The progress dialog is always
 * hidden, but the rest runs only while the fragment is added. A non-empty version in the stored
 * config that is newer than the fixed version string shows the upgrade dialog with its change log;
 * otherwise a toast reports the app is current.
 */
package unnamed;

import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.entity.AppConfig;
import cn.m15.app.android.tshenbianlife.entity.ConfigStore;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

final class UpdateCheckCallback implements SuccessCallback {

    UpdateCheckCallback(final SettingsFragment settingsfragment) {
        fragment = settingsfragment;
    }

    @Override
    public final void onSuccess(final Object object) {
        ProgressDialogFragment.hideProgress(fragment.getActivity());
        if (fragment.isAdded()) {
            final AppConfig config = ConfigStore.getInstance().getConfig(fragment.getActivity());
            // The host activity answers the upgrade dialog, so it must implement
            // ItemChooserListener or this cast throws ClassCastException.
            if (!TextUtils.isEmpty(config.version) && config.isNewerThan("2.2.0"))
                DialogFactory.showUpgradeDialog(fragment.getActivity(), config.log,
                        (ItemChooserListener) fragment.getActivity());
            else
                ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.up_to_date));
        }
    }

    final SettingsFragment fragment;
}
