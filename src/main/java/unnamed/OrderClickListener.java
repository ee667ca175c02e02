/*
 * Opens the post-submit order screen for a tapped order row. It passes the order id, the order's
 * status and a flag marking that the screen was opened from the order list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;
import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;

final class OrderClickListener
  implements ExpandableListView.OnChildClickListener
{
  final MyOrdersFragment fragment;

  OrderClickListener(MyOrdersFragment paramMyOrdersFragment)
  {
    this.fragment = paramMyOrdersFragment;
  }

  @Override
  public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    Intent localIntent = new Intent();
    // Group and child positions index into the adapter's grouped data, which is the same grouping
    // that OrdersHandler built.
    OrderInfo localOrderInfo = this.fragment.adapter.getOrderItem(paramInt1, paramInt2);
    localIntent.putExtra("order_id", localOrderInfo.orderId);
    // The "status" extra carries the status field, which the handler fills from the status
    // column.
    localIntent.putExtra("status", localOrderInfo.status);
    localIntent.putExtra("isFromMyOrders", true);
    localIntent.setClass(this.fragment.getActivity(), PostSubmitOrderActivity.class);
    this.fragment.startActivity(localIntent);
    // Returning true marks the click as handled.
    return true;
  }
}
