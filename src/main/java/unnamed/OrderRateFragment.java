/*
 * Shows a rated order: the title for status text 4, hidden status and clock text, and an
 * order_rated button that reopens the rating dialog and logs an analytics event.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import cn.m15.app.android.tshenbianlife.entity.OrderStatusText;

/**
 * 点评后状态显示fragment。
 */
public final class OrderRateFragment extends OrderDetailBaseFragment implements View.OnClickListener {

    private Button actionButton;

    @Override
    protected final void showStatusTitle() {
        actionBar.setTitle(OrderStatusText.getStatusText(4));
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        // super has already read order and set the title.
        super.onActivityCreated(savedInstanceState);
        // 隐藏状态和时间提示
        getActivity().findViewById(R.id.postsubmit_order_text_status).setVisibility(View.GONE);
        getActivity().findViewById(R.id.postsubmit_order_text_clock).setVisibility(View.GONE);
        // 设置按钮为已点评
        actionButton = (Button) getActivity().findViewById(R.id.postsubmit_order_button_action);
        actionButton.setText(getString(R.string.order_rated));
        actionButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.postsubmit_order_button_action:
            // isFinished false gives the dialog wait-later and ok buttons.
            DialogFactory.showRatingDialog(getActivity(), order
                    , getString(R.string.first_rate_order_message), false);
            // The event is sent after the dialog is requested, even when showRatingDialog returned
            // null for a finishing activity.
            Analytics.start(getActivity(), "OrderDetail").event("OrderDetail"
                    , "ClickRateOrder").send();
            break;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the order_detail menu; the base class turned options menus on.
        inflater.inflate(R.menu.order_detail, menu);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_postsubmit_timererror, null);
    }

}
