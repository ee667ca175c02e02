/*
 * Runs when the password-reset request succeeds. If the activity is still live, it shows the
 * retrieve_password_sent message in a dialog targeted at fragment_login. LoginFragment, passed as
 * the listener, only dismisses that dialog.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment.DialogParams;

final class RetrievePasswordCallback implements SuccessCallback
{
    final LoginFragment owner;

    RetrievePasswordCallback(LoginFragment loginfragment)
    {
        owner = loginfragment;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        FragmentActivity activity = owner.getActivity();
        // Without a live activity there is nothing to host the dialog, so it is skipped.
        if (activity == null || activity.isFinishing())
            return;

        DialogParams dialogParams = new DialogParams();
        dialogParams.tag = "dialog_retrieve_password";
        dialogParams.targetTag = "fragment_login";
        dialogParams.message = activity.getString(R.string.retrieve_password_sent);

        DialogFactory.createDialogWithoutArgs(activity, dialogParams, owner);
    }
}
