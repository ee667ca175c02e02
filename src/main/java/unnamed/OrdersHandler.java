/*
 * Handles the result of an orders request for the orders list. While the fragment still exists it
 * ends the pull-to-refresh. On message code 0 it reads all orders from the local content provider,
 * newest first, and sorts them into underway, complete and cancelled groups. The non-empty groups
 * go to the adapter and each is expanded. The weak reference means messages that arrive after the
 * fragment is collected are dropped.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class OrdersHandler extends Handler
{
  private WeakReference fragmentRef;

  public OrdersHandler(MyOrdersFragment paramMyOrdersFragment)
  {
    this.fragmentRef = new WeakReference(paramMyOrdersFragment);
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    if ((this.fragmentRef != null) && (this.fragmentRef.get() != null))
    {
      ((MyOrdersFragment)this.fragmentRef.get()).pullToRefreshList.onRefreshComplete();
      // Any other message code only ends the refresh.
      if (paramMessage.what == 0)
      {
        MyOrdersFragment ordersFragment = (MyOrdersFragment)this.fragmentRef.get();
        Cursor localCursor = null;
        Context localContext = TshenbianLifeApp.getAppContext();
        // Without an app context no query runs, and the list is set to no groups.
        if (localContext != null)
          localCursor = localContext.getContentResolver().query(OrderContract.ORDER_URI, MyOrdersFragment.projection, null, null, "created desc");
        SparseArray localSparseArray = new SparseArray();
        ArrayList underwayOrders = new ArrayList();
        ArrayList completeOrders = new ArrayList();
        ArrayList cancelledOrders = new ArrayList();
        if ((localCursor != null) && (localCursor.getCount() > 0))
        {
          // Moving to the first row and then back one puts the cursor before the first row, so the
          // loop reads every row.
          localCursor.moveToFirst();
          localCursor.moveToPrevious();
          while (localCursor.moveToNext())
          {
            OrderInfo localOrderInfo = new OrderInfo();
            // Column indexes follow MyOrdersFragment.projection.
            localOrderInfo.orderId = localCursor.getInt(0);
            localOrderInfo.status = localCursor.getInt(1);
            localOrderInfo.created = localCursor.getInt(2);
            localOrderInfo.totalPrice = localCursor.getDouble(3);
            localOrderInfo.totalCount = localCursor.getInt(4);
            localOrderInfo.confirmEndTime = localCursor.getInt(5);
            localOrderInfo.shippingFee = localCursor.getDouble(6);
            localOrderInfo.couponPrice = localCursor.getDouble(7);
            // group by status: underway, complete, cancelled
            switch (localOrderInfo.status)
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              underwayOrders.add(localOrderInfo);
              break;
            case 5:
              completeOrders.add(localOrderInfo);
              break;
            case 98:
            case 99:
            case 100:
              cancelledOrders.add(localOrderInfo);
              break;
            // Any other status is dropped and appears in no group.
            default:
              break;
            }
          }
        }
        if (localCursor != null)
          localCursor.close();
        Logger.log("MyOrders", "underwayOrdersList:" + underwayOrders.size());
        Logger.log("MyOrders", "completeOrdersList:" + completeOrders.size());
        Logger.log("MyOrders", "cancelOrdersList:" + cancelledOrders.size());
        // Empty groups are left out, so keys can skip values. For example, if there are only
        // cancelled orders, the result is one entry with key 2.
        if (!underwayOrders.isEmpty())
          localSparseArray.append(0, underwayOrders);
        if (!completeOrders.isEmpty())
          localSparseArray.append(1, completeOrders);
        if (!cancelledOrders.isEmpty())
          localSparseArray.append(2, cancelledOrders);
        ordersFragment.adapter.setData(localSparseArray);
        // Expands every group, so all orders show without taps.
        for (int i = 0; i < ordersFragment.adapter.getGroupCount(); i++)
          ordersFragment.listView.expandGroup(i);
        // The progress bar shows only until the first load. Once it is hidden, the list stays
        // visible.
        if (ordersFragment.progressBar.getVisibility() == View.VISIBLE)
        {
          ordersFragment.progressBar.setVisibility(View.GONE);
          ordersFragment.pullToRefreshList.setVisibility(View.VISIBLE);
          ordersFragment.listView.setVisibility(View.VISIBLE);
        }
      }
    }
  }
}
