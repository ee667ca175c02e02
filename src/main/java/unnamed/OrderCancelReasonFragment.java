/*
 * Order detail page for a cancelled order. Once the activity exists, it fills in the cancel time
 * and a reason chosen by the order's cancel type, and offers a button that opens the full cancel
 * detail in a dialog. The fragment is both the button's click listener and the dialog's chooser
 * listener, and its only answer to the dialog is to close it.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.OrderStatusText;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;

public final class OrderCancelReasonFragment extends OrderDetailBaseFragment implements android.view.View.OnClickListener, ItemChooserListener{

	public OrderCancelReasonFragment() {
    }

	@Override
    protected final void showStatusTitle() {
	    this.actionBar.setTitle(OrderStatusText.getStatusText(this.order.status));
    }

    @Override
    public final void onItemChosen(final CommonDialogFragment basedialogfragment, final int which,
            final String tag) {
        basedialogfragment.dismissAllowingStateLoss();
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // The views are looked up through the activity, which relies on the inflated layout
        // already sitting in the activity's view tree when onActivityCreated runs.
        final TextView reasonText = (TextView) getActivity().findViewById(R.id.cancel_reason_content);
        final TextView timeText = (TextView) getActivity().findViewById(R.id.cancel_reason_time);
        getActivity();
        timeText.setText(DateUtil.formatTime(this.order.cancelTime));
        // Types 0 and 1 use fixed texts. Any other value formats order.cancelReason into
        // cancel_reason_other, so type 2 with reason "x" shows that string with "x" filled in.
        if(this.order.cancelType == 0) {
        	reasonText.setText(this.getString(R.string.cancel_reason_normal));
        }else if(this.order.cancelType == 1) {
        	reasonText.setText(this.getString(R.string.cancel_reason_timeout));
        }else {
        	reasonText.setText(this.getString(R.string.cancel_reason_other, this.order.cancelReason));
        }
        final Button button = (Button) getActivity().findViewById(R.id.cancel_detail);
        if (!TextUtils.isEmpty(this.order.cancelDetail)) {
            button.setText(getString(R.string.look_at));
            button.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the button's space in the layout, and no click listener is set, so
            // an order without detail can never open the dialog.
            button.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.cancel_detail:
            	// This fragment is passed as the listener, so any answer lands in onItemChosen,
            	// which only dismisses the dialog.
            	CommonDialogFragment.DialogParams dialogparams = new CommonDialogFragment.DialogParams();
            	dialogparams.tag = "dialog_cancel_reason_detail";
            	dialogparams.targetTag = "order_detail_below";
            	dialogparams.message = this.order.cancelDetail;
            	DialogFactory.createDialogWithoutArgs(getActivity(), dialogparams, this);
                break;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutinflater, final ViewGroup viewgroup,
            final Bundle bundle) {
        // Inflated with no parent, so the root layout params of order_cancel_reason are not
        // resolved against a container.
        return layoutinflater.inflate(R.layout.order_cancel_reason, null);
    }

}
