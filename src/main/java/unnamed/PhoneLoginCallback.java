/*
 * Runs when phone login succeeds. If the fragment is still attached, it hides the progress dialog,
 * shows a success toast and finishes the login activity.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

final class PhoneLoginCallback implements SuccessCallback
{
    final LoginFragment owner;

    PhoneLoginCallback(LoginFragment loginfragment)
    {
        owner = loginfragment;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // The user may have left the screen before the response arrived.
        if (owner.getActivity() == null)
            return;
        ProgressDialogFragment.hideProgress(owner.getActivity());
        ToastUtil.show(owner.getActivity(), owner.getString(R.string.login_success));
        owner.getActivity().finish();
    }
}
