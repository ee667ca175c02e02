/*
 * Extends the base API request for requests bound to a FragmentActivity, turning failed responses
 * into dialogs on that activity. onError first runs the base handling, then calls the static
 * handleError unless setSuppressErrorDialog was called earlier in the chain. handleError branches
 * on the error code. Code -2 builds a non-cancelable dialog with login and close buttons, and any
 * other code builds a plain dialog unless the activity is a SplashActivity. Both dialogs report
 * clicks through the activity cast to ItemChooserListener, so a non-null activity must implement
 * that interface or the cast throws.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.ui.activity.SplashActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;

public abstract class ActivityRequest extends ApiRequest {
    /**
     * When true, onError skips the dialog step; it is set only through setSuppressErrorDialog and
     * is never reset.
     */
    protected boolean suppressErrorDialog = false;

    public ActivityRequest(FragmentActivity act) {
        super(act);
    }

    public ActivityRequest(FragmentActivity act, SuccessCallback callback, ErrorCallback errorCallback) {
        super(act, callback, errorCallback);
    }

    public ActivityRequest(FragmentActivity act, SuccessCallback callback) {
        super(act, callback, null);
    }

    public static void handleError(FragmentActivity act, ErrorInfo error) {
        final int errorCode = error.code;
        final String errorMsg = error.message;
        DebugLog.log("request error >>> " + errorCode + "," + errorMsg);
        // Code -2 asks the user to log in again; no dialog is built when the activity is null or
        // finishing, or when the message is empty.
        if(errorCode == -2){ // 重新登录
            if (act != null && !act.isFinishing() && !TextUtils.isEmpty(errorMsg)) {
                CommonDialogFragment.DialogParams params = new CommonDialogFragment.DialogParams();
                params.tag = "dialog_relogin";
                params.message = errorMsg;
                params.cancelable = false;
                params.canceledOnTouchOutside = false;
                params.positiveText = act.getString(R.string.login_button_txt);
                params.negativeText = act.getString(R.string.close_button_txt);
                DialogFactory.createDialog(act, params, null, (ItemChooserListener) act);
            }
        } else {
            // A SplashActivity gets no generic error dialog; only the -2 branch above can still
            // open one on it.
            boolean handleInternally = (
                    act instanceof SplashActivity
                    );
            // An empty message shows nothing; onError skips all this when suppressErrorDialog is set.
            if( !handleInternally && !TextUtils.isEmpty(errorMsg) ) {
                CommonDialogFragment.DialogParams params = new CommonDialogFragment.DialogParams();
                params.tag = "dialog_common_api";
                params.message = errorMsg;
                DialogFactory.createDialogWithoutArgs(act, params, (ItemChooserListener) act);
            }
        }
    }

    @Override
    protected void onError(ErrorInfo error) {
        super.onError(error);
        // All constructors here take a FragmentActivity and pass it up as context, which this cast
        // relies on.
        FragmentActivity act = (FragmentActivity) context;
        if (!suppressErrorDialog)
            handleError(act, error);
    }
    
    /**
     * Returns this so the call can be chained right after construction.
     */
    public final ActivityRequest setSuppressErrorDialog() {
        this.suppressErrorDialog = true;
        return this;
    }
}
