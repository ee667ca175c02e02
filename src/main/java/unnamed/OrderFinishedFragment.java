/*
 * Shows a completed order: the order_completed title, no status or clock text, and a button that
 * opens the rating dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

public final class OrderFinishedFragment extends OrderDetailBaseFragment
        implements View.OnClickListener {

    /**
     * The base class calls this from onActivityCreated, so it sets the title once actionBar is
     * available.
     */
    @Override
    protected final void showStatusTitle() {
        actionBar.setTitle(getString(R.string.order_completed));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the same order argument the base class has already read.
        order = (OrderInfo) getArguments().getSerializable("order");

        Button actionButton = (Button) getActivity().findViewById(
                R.id.postsubmit_order_button_action);
        // Only the text and click handler are set; the button keeps the layout's background.
        actionButton.setText(getString(R.string.action_order_again));
        actionButton.setOnClickListener(this);

        // Both text views are removed from the layout with GONE, not just hidden.
        getActivity().findViewById(R.id.postsubmit_order_text_status).setVisibility(View.GONE);
        getActivity().findViewById(R.id.postsubmit_order_text_clock).setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.postsubmit_order_button_action:
            // isFinished is true, so showRatingDialog sets no button texts.
            DialogFactory.showRatingDialog(getActivity(), order,
                    getString(R.string.order_rate_success), true);
            break;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_postsubmit_timererror, null);
    }
}
