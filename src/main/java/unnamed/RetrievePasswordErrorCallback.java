/*
 * Runs when the password-reset request fails. It shows the error message as a toast, but only
 * while the login fragment's activity exists and is not finishing.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

final class RetrievePasswordErrorCallback implements ErrorCallback
{
    final LoginFragment owner;

    RetrievePasswordErrorCallback(LoginFragment loginfragment)
    {
        owner = loginfragment;
    }

    @Override
    public final void onError(ErrorInfo errorinfo)
    {
        FragmentActivity activity = owner.getActivity();
        if (activity == null || activity.isFinishing())
            return;

        ToastUtil.show(activity, errorinfo.message);
    }
}
