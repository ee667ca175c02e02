/*
 * Builds and shows CommonDialogFragment and OrderRatingDialogFragment dialogs from DialogParams,
 * filling in default button texts. createDialog and createDialogWithoutArgs show nothing and
 * return null when the activity is null or finishing or the message is empty; the message and
 * upgrade helpers fill params and go through them. params is changed in place, so callers see the
 * defaults written into it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment.DialogParams;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.OrderRatingDialogFragment;

public final class DialogFactory {

    public static CommonDialogFragment createDialog(final FragmentActivity activity,
            final DialogParams params, final Bundle arguments, final ItemChooserListener listener) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(params.message)) {
            return null;
        }
        // Empty button texts get the cancel and ok strings, so dialogs from this method always
        // have two labelled buttons.
        if (TextUtils.isEmpty(params.negativeText)) {
            params.negativeText = activity.getString(R.string.cancel);
        }
        if (TextUtils.isEmpty(params.positiveText)) {
            params.positiveText = activity.getString(R.string.ok);
        }
        final CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(arguments);
        fragment.setParams(params);
        fragment.setCancelable(params.cancelable);
        fragment.setListener(listener);
        fragment.show(activity);
        return fragment;
    }

    public static CommonDialogFragment createDialogWithoutArgs(final FragmentActivity activity,
            final DialogParams params, final ItemChooserListener listener) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(params.message)) {
            return null;
        }
        final CommonDialogFragment fragment = new CommonDialogFragment();
        // Defaults apply only when both texts are empty, and then only the negative button gets
        // R.string.dialog_ok, giving a single button; a dialog with one text set keeps just that
        // one.
        if (TextUtils.isEmpty(params.negativeText) && TextUtils.isEmpty(params.positiveText)) {
            params.negativeText = activity.getString(R.string.dialog_ok);
        }
        fragment.setParams(params);
        // Arguments are set to null here, while createDialog passes the caller's bundle through.
        fragment.setArguments(null);
        fragment.setCancelable(params.cancelable);
        fragment.setListener(listener);
        fragment.show(activity);
        return fragment;
    }

    /**
     * 根据提供的参数，显示订单评分对话框
     * 
     * @param activity
     * @param order 订单
     * @param title 对话框标题
     * @param isFinished 为 false 时左侧按钮显示“稍后”文字
     */
    public static OrderRatingDialogFragment showRatingDialog(final FragmentActivity activity,
            OrderInfo order, final String title, boolean isFinished) {
        // Only the activity is checked; there is no message check, and the title and order are
        // passed on as given.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final DialogParams params = new DialogParams();
        params.tag = "dialog_order_rating";
        params.targetTag = "order_detail_below";
        params.title = title;
        params.showCloseButton = true;
        // When isFinished is true, both button texts stay unset and the dialog is read-only.
        if (!isFinished) {
            params.negativeText = activity.getString(R.string.wait_later);
            params.positiveText = activity.getString(R.string.ok);
        }

        final Bundle arguments = new Bundle();

        // The order is stored as a Serializable argument under order_info.
        arguments.putSerializable("order_info", order);
        OrderRatingDialogFragment fragment = new OrderRatingDialogFragment();
        fragment.setParams(params);
        fragment.setArguments(arguments);
        // No chooser listener is attached, so button choices are not reported through
        // ItemChooserListener.
        fragment.setListener(null);
        fragment.show(activity);
        return fragment;
    }

    /**
     * 在Activity 显示消息Dialog（有OK按钮）
     */
    public static void showMessageDialog(FragmentActivity activity, String msg) {
        DialogParams params = new DialogParams();
        params.message = msg;
        // activity must implement ItemChooserListener, or this cast throws ClassCastException; an
        // empty msg shows nothing because createDialogWithoutArgs returns null.
        createDialogWithoutArgs(activity, params, (ItemChooserListener) activity);
    }

    /**
     * 显示升级对话框。如果更新信息为 null，则显示为""
     */
    public static void showUpgradeDialog(FragmentActivity activity, String message,
            ItemChooserListener listener) {
        String updateMsg = message == null ? "" : message;

        DialogParams dialogParam = new DialogParams();
        dialogParam.tag = "dialog_upgrade";
        dialogParam.title = activity.getString(R.string.upgrade_found_new_version);
        dialogParam.showCloseButton = false;
        // Tapping outside does not dismiss the dialog and no close button is shown; cancelable
        // stays at its DialogParams default.
        dialogParam.canceledOnTouchOutside = false;
        dialogParam.message = updateMsg;
        dialogParam.negativeText = activity.getString(R.string.upgrade_update_next_time);
        dialogParam.positiveText = activity.getString(R.string.upgrade_update_now);
        // No arguments are passed; the listener receives the button choice together with the tag
        // dialog_upgrade.
        DialogFactory.createDialog(activity, dialogParam, null, listener);
    }
}
