/*
 * Shows a cancellable order in the shared post-submit layout: a green button, a countdown clock
 * and the title for status text 0. The button opens a confirmation dialog with this fragment as
 * listener; a positive answer in onItemChosen starts CancelOrderTask, whose CancelOrderCallback
 * stops polling, stores status 100 and notifies the activity. orderToCancel is filled in
 * onActivityCreated and read by that callback, so the request can only start after that.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;
import cn.m15.app.android.tshenbianlife.entity.OrderStatusText;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment.DialogParams;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;
import cn.m15.app.android.tshenbianlife.ui.widget.CountdownChronometer;

/**
 * 已取消订单状态显示fragment
 */
public final class OrderCancelFragment extends OrderDetailBaseFragment implements
        View.OnClickListener, ItemChooserListener {

    /**
     * Read by CancelOrderCallback, which sets its status before writing it to the database and
     * reporting it.
     */
    OrderInfo orderToCancel;

    @Override
    protected final void showStatusTitle() {
        actionBar.setTitle(OrderStatusText.getStatusText(0));
    }

    @Override
    public final void onItemChosen(CommonDialogFragment dialogFragment,
            int which, String tag) {
        // Every chosen dialog is dismissed first, whatever its tag or button; allowing state loss
        // avoids an exception when the activity state was already saved.
        dialogFragment.dismissAllowingStateLoss();
        if ("dialog_cancel_order".equals(tag)) {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                // Only the positive button of the cancel dialog sends the request; its success
                // result arrives in CancelOrderCallback.
                new CancelOrderTask(getActivity(), new CancelOrderCallback(this)).setParams(
                        orderToCancel.orderId).execute();
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // super reads the order into the base field and sets the title before this setup runs.
        super.onActivityCreated(savedInstanceState);

        // Loaded again here because the cancel flow reads orderToCancel rather than the base class's
        // order.
        orderToCancel = (OrderInfo) getArguments().getSerializable("order");

        // 设置按钮
        Button actionButton = (Button) getActivity().findViewById(R.id.postsubmit_order_button_action);
        actionButton.setText(getString(R.string.need_new_order_title));
        actionButton.setBackgroundResource(R.drawable.button_green_big);
        actionButton.setOnClickListener(this);
        // The padding is 20 dp left and right and 8 dp top and bottom, converted to pixels for the
        // screen.
        int textPadding = DensityUtils.dpToPx(getActivity(), 8.0f);
        int textPadding2 = DensityUtils.dpToPx(getActivity(), 20.0f);
        actionButton.setPadding(textPadding2, textPadding, textPadding2, textPadding);

        // The clock counts down to the shop's confirm deadline.
        ((TextView) getActivity().findViewById(R.id.postsubmit_order_text_status)).setText(R.string.order_confirm_countdown);
        CountdownChronometer clock = (CountdownChronometer) getActivity().findViewById(R.id.postsubmit_order_text_clock);
        // confirmEndTime is in seconds; the offset is subtracted before scaling to milliseconds,
        // e.g. 1000 s with offset 10 gives 990000 ms.
        clock.setEndTime((orderToCancel.confirmEndTime - UserManager.getTimeOffset()) * 1000L);
        clock.start();
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.postsubmit_order_button_action:
            DialogParams params = new DialogParams();
            params.tag = "dialog_cancel_order";
            params.targetTag = "order_detail_below";
            params.negativeText = "不取消";
            params.positiveText = "取消订单";
            params.message = "真的要取消订单？";
            // With no arguments and this fragment as listener, the answer comes back to
            // onItemChosen under tag dialog_cancel_order.
            DialogFactory.createDialog(getActivity(), params, null, this);
            break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is shared with the other order fragments; its views are later found through
        // the activity.
        return inflater.inflate(R.layout.fragment_postsubmit_timererror, null);
    }
}
