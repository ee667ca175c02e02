/*
 * Base for the order detail fragments: on attach it requires the activity to be an
 * OrderStatusListener, and in onActivityCreated it turns on the options menu, reads the order
 * argument and then calls the subclass's showStatusTitle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

/**
 * 订单详情fragment基类。
 */
public abstract class OrderDetailBaseFragment extends ActionBarFragment {

    protected OrderInfo order;

    protected OrderStatusListener listener;

    protected abstract void showStatusTitle();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        // 获得传过来的Order对象
        order = (OrderInfo) getArguments().getSerializable("order");

        // Runs after order is set, so subclasses can use it when choosing the title.
        showStatusTitle();
    }

    /**
     * 确认被附加到的Activity是不是实现了OrderStatusListener接口。
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OrderStatusListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so a missing interface fails at attach
            // time rather than at the first status change.
            throw new ClassCastException(activity.toString()
                    + " must implement OrderStatusListener");
        }
    }
}
