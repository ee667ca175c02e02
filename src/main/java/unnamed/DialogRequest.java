/*
 * Base request that shows a progress dialog as soon as it is constructed and hides it when a
 * response is parsed or an error arrives. Subclasses call super.parseResponse to close the dialog
 * before their own parsing.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import org.json.JSONObject;

public abstract class DialogRequest extends ActivityRequest {

    private static void showProgress(FragmentActivity activity, String message) {
        // No dialog is shown for a null or finishing activity; a null message becomes an empty
        // string.
        if (activity != null && !activity.isFinishing()) {
            if (message == null) {
                message = "";
            }
            ProgressDialogFragment.showProgress(activity, message, true);
        }
    }

    public DialogRequest(FragmentActivity context, String msg) {
        super(context);
        showProgress(context, msg);
    }

    public DialogRequest(FragmentActivity context, String msg, SuccessCallback callback) {
        super(context, callback);
        showProgress(context, msg);
    }

    @Override
    protected Object parseResponse(JSONObject result) {
        // Returns null; subclasses use this only for the hide step and return their own result.
        ProgressDialogFragment.hideProgress((FragmentActivity) context);
        return null;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        ProgressDialogFragment.hideProgress((FragmentActivity) context);
        super.onError(errorInfo);
    }
}
