/*
 * Shows an order that is still in progress, with tip text that depends on its status and on the
 * time since a status-specific timestamp. onActivityCreated sets up the button and texts, calls
 * updateCountdown once and starts CountdownManager, whose timer calls updateCountdown again every
 * minute through CountdownHandler; onDestroy releases the manager. The button sends
 * ReceiveOrderRequest, and on success CloseOrderCallback stores status 4 and notifies the
 * activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import cn.m15.app.android.tshenbianlife.entity.OrderStatusText;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

public final class OrderPendingFragment extends OrderDetailBaseFragment implements View.OnClickListener {

    private Button actionButton;

    private TextView primaryText;

    private TextView secondaryText;

    @Override
    protected final void showStatusTitle() {
    }

    public final void updateCountdown() {
        // The handler can still deliver a tick after the fragment is detached; isAdded keeps
        // getString and the view updates from running then.
        if (!isAdded()) {
            return;
        }

        int diff;
        int createTime;
        // status decides which timestamp starts the clock: 1 uses confirmTime, 2 uses
        // deliverTime, anything else uses deliverEndTime. All are in seconds.
        if (order.status == 1) {
            createTime = order.confirmTime;
        } else {
            if (order.status == 2) {
                createTime = order.deliverTime;
            } else {
                createTime = order.deliverEndTime;
            }
        }
        int status = order.status;
        // A timestamp of 0 counts as no time passed, which the minute clamp below turns into 1
        // minute.
        if (createTime == 0) {
            diff = 0;
        } else {
            // Seconds since createTime after UserManager.getTimeOffset() is subtracted from it,
            // e.g. now 10000, createTime 3000 and offset 100 give 10000 - 2900 = 7100 s.
            diff = (int) ((int) (System.currentTimeMillis() / 1000L) - (createTime - UserManager
                    .getTimeOffset()));
        }
        // Less than a minute shows as 1 minute; from 7100 s, minutes is 118, hours 1 and days 0,
        // so the hour texts are used.
        int minutes = diff / 60 == 0 ? 1 : diff / 60;
        int hours = minutes / 60;
        // An hour or more releases the current manager and ends its ticks; onActivityCreated still
        // starts a new one after its first call here.
        if (hours > 0) {
            CountdownManager.release();
        }
        int days = hours / 24;
        String[] strs = new String[2];
        // Status 1 shows the fixed create tips for the first 10 minutes, then the waiting-call
        // texts by days, hours or minutes.
        if (status == 1) {
            if (minutes <= 10) {
                strs[0] = getString(R.string.create_tip_first);
                strs[1] = getString(R.string.create_tip_second);
            } else {
                if (days > 0) {
                    strs[0] = getString(R.string.second_tips_station_wating_call_day, days);
                } else {
                    if (hours > 0) {
                        strs[0] = getString(R.string.second_tips_station_wating_call_hour, hours);
                    } else {
                        strs[0] = getString(R.string.second_tips_station_wating_call_minutes,
                                minutes);
                    }
                }
                strs[1] = getString(R.string.second_tips_wating_call_notify);
            }
        } else if (status == 2) {
            // Status 2 uses a 30-minute threshold and its own texts.
            if (minutes <= 30) {
                strs[0] = getString(R.string.second_tips_station_wating_paid_detail, minutes);
                strs[1] = getString(R.string.second_tips_wating_paid_notify);
            } else {
                if (days > 0) {
                    strs[0] = getString(R.string.second_tips_station_wating_dispatch_day, days);
                } else {
                    if (hours > 0) {
                        strs[0] = getString(R.string.second_tips_station_wating_dispatch_hour, hours);
                    } else {
                        strs[0] = getString(R.string.second_tips_station_wating_dispatch_minutes,
                                minutes);
                    }
                }
                strs[1] = getString(R.string.second_tips_station_wating_mobile_ordered);
            }
        } else {
            // Any other status uses the on-the-way texts, with no initial threshold.
            if (days > 0) {
                strs[0] = getString(R.string.second_tips_sending_on_way_day, days);
            } else {
                if (hours > 0) {
                    strs[0] = getString(R.string.second_tips_sending_on_way_hour, hours);
                } else {
                    strs[0] = getString(R.string.second_tips_sending_on_way_minutes, minutes);
                }
            }
            strs[1] = getString(R.string.second_tips_sending_notify);
        }
        primaryText.setText(strs[0]);
        secondaryText.setText(strs[1]);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        actionButton = (Button) getActivity().findViewById(R.id.postsubmit_order_button_action);
        primaryText = (TextView) getActivity().findViewById(R.id.postsubmit_order_text_status);
        // secondaryText is the view with the clock id; here it holds the second tip line.
        secondaryText = ((TextView) getActivity().findViewById(R.id.postsubmit_order_text_clock));

        actionButton.setText(getString(R.string.action_order_cancel));

        // 显示主要的提示信息和大按钮
        if (order.status == 1) {
            // Status 1 hides the button but keeps its space, and sets no title or click listener,
            // so the action bar title stays unchanged because showStatusTitle is empty.
            actionButton.setVisibility(View.INVISIBLE);
        } else {
            // Status 2 and any other status differ only in the title: status text 2 or 3.
            if (order.status == 2) {
                actionButton.setVisibility(View.VISIBLE);
                actionBar.setTitle(OrderStatusText.getStatusText(2));
                actionButton.setEnabled(true);
                actionButton.setBackgroundResource(R.drawable.button_red_big);
                actionButton.setOnClickListener(this);
            } else {
                actionButton.setVisibility(View.VISIBLE);
                actionBar.setTitle(OrderStatusText.getStatusText(3));
                actionButton.setEnabled(true);
                actionButton.setBackgroundResource(R.drawable.button_red_big);
                actionButton.setOnClickListener(this);
            }
        }
        int textPadding = DensityUtils.dpToPx(getActivity(), 8.0f);
        int textPadding2 = DensityUtils.dpToPx(getActivity(), 20.0f);
        actionButton.setPadding(textPadding2, textPadding, textPadding2, textPadding);

        // Fills the text right away, since the first timer tick comes only after 60 seconds.
        updateCountdown();
        // getInstance drops any earlier manager, so only this fragment receives ticks.
        CountdownManager.getInstance(this).start();
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.postsubmit_order_button_action:
            // The success result goes to CloseOrderCallback, which stores status 4 and passes the
            // Integer result on as receiptScore.
            new ReceiveOrderRequest(getActivity(), new CloseOrderCallback(this))
                    .setParams(order.orderId).execute();
            break;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.order_detail, menu);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_postsubmit_timererror, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no more ticks are posted for this fragment.
        CountdownManager.release();
    }
}
