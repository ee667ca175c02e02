/*
 * Runs when phone login fails. It hides the progress dialog and shows the server's error message
 * as a toast, leaving the inputs as they were typed.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

final class PhoneLoginErrorCallback implements ErrorCallback
{
    final LoginFragment owner;

    PhoneLoginErrorCallback(LoginFragment loginfragment)
    {
        owner = loginfragment;
    }

    @Override
    public final void onError(ErrorInfo errorinfo)
    {
        ProgressDialogFragment.hideProgress(owner.getActivity());
        ToastUtil.show(owner.getActivity(), errorinfo.message);
    }
}
