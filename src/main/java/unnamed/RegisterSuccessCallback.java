package unnamed;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

/**
 * On login success, hides the progress, shows a toast and closes the login activity.
 */
final class RegisterSuccessCallback implements SuccessCallback
{
    final LoginFragment owner;

    RegisterSuccessCallback(LoginFragment loginfragment)
    {
        owner = loginfragment;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        ProgressDialogFragment.hideProgress(owner.getActivity());
        ToastUtil.show(owner.getActivity(), owner.getString(2131230904));
        // Unlike the recovery callbacks, this does not check that the activity still exists.
        owner.getActivity().finish();
    }
}
