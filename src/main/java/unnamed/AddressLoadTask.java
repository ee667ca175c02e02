/*
 * Address fetch with its own failure handling. On any error it first hides the progress dialog. If
 * the activity is still live, error codes 2001 to 2004 open a non-cancelable load-failed dialog
 * with a single button, whose choice goes to the listener. All other codes go to
 * ActivityRequest.handleError.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment.DialogParams;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

final class AddressLoadTask extends GetAddresses
{
    final FragmentActivity activity;
    final ItemChooserListener listener;

    AddressLoadTask(FragmentActivity context, String dialogMessage, FragmentActivity fragmentActivity, ItemChooserListener chooser)
    {
        super(context, dialogMessage);
        activity = fragmentActivity;
        listener = chooser;
    }

    @Override
    public final void onError(ErrorInfo error)
    {
        // The progress dialog is hidden before the finishing check, so it is dismissed even when
        // no dialog follows.
        ProgressDialogFragment.hideProgress(activity);

        if (activity == null || activity.isFinishing())
            return;

        if (error.code == 2001 || error.code == 2002 || error.code == 2003 || error.code == 2004)
        {
            DialogParams params = new DialogParams();
            params.tag = "dialog_load_failed";
            params.targetTag = "fragment_address_manager";
            params.title = activity.getString(R.string.title_load_failed);
            params.message = activity.getString(R.string.message_load_addresses_failed);
            params.showNegativeButton = false;
            params.cancelable = false;

            // The dialog is targeted at the fragment tagged fragment_address_manager, and its
            // button reaches listener.onItemChosen.
            DialogFactory.createDialog(activity, params, null, listener);
        }
        else
        {
            ActivityRequest.handleError(activity, error);
        }
    }
}
