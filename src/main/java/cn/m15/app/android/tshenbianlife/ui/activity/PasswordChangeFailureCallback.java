/*
 * When the password change fails, it hides the request's progress dialog and shows the error's
 * message as a toast. The screen stays open, unlike on the success path, which finishes it.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.ToastUtil;

final class PasswordChangeFailureCallback implements ErrorCallback {
    final ModifyPasswordActivity activity;

    PasswordChangeFailureCallback(ModifyPasswordActivity act) {
        activity = act;
    }

    @Override
    public final void onError(ErrorInfo errorinfo)
    {
        ProgressDialogFragment.hideProgress(activity);
        ToastUtil.showToast(activity, errorinfo.message);
    }
}
