/*
 * When the password change succeeds, it hides the progress dialog, shows a confirmation toast and
 * finishes the password screen. The toast uses the activity as its context, so it is queued before
 * finish is called.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.SuccessCallback;
import unnamed.ToastUtil;

final class PasswordChangeSuccessCallback implements SuccessCallback {
    final ModifyPasswordActivity activity;

    PasswordChangeSuccessCallback(ModifyPasswordActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        ProgressDialogFragment.hideProgress(activity);
        ToastUtil.showToast(activity, activity.getString(R.string.password_changed));
        activity.finish();
    }
}
