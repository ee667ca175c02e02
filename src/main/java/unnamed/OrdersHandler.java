package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Receives the result of the orders request and rebuilds the grouped list from the content
 * provider.
 */
final class OrdersHandler extends Handler
{
  /**
   * Held weakly so a pending reply does not keep a destroyed fragment alive; replies that arrive
   * after it is gone are dropped.
   */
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
      // Only what 0 triggers a reload; other values just end the refresh.
      if (paramMessage.what == 0)
      {
        MyOrdersFragment localMyOrdersFragment2 = (MyOrdersFragment)this.fragmentRef.get();
        Cursor localCursor = null;
        Context localContext = TshenbianLifeApp.getAppContext();
        if (localContext != null)
          localCursor = localContext.getContentResolver().query(OrderContract.ORDER_URI, MyOrdersFragment.projection, null, null, "created desc");
        SparseArray localSparseArray = new SparseArray();
        ArrayList localArrayList1 = new ArrayList();
        ArrayList localArrayList3 = new ArrayList();
        ArrayList localArrayList2 = new ArrayList();
        if ((localCursor != null) && (localCursor.getCount() > 0))
        {
          // Moving to the first row and then back one puts the cursor before the first row, so the
          // loop visits every row.
          localCursor.moveToFirst();
          localCursor.moveToPrevious();
          while (localCursor.moveToNext())
          {
            OrderInfo localOrderInfo = new OrderInfo();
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
              localArrayList1.add(localOrderInfo);
              break;
            case 5:
              localArrayList3.add(localOrderInfo);
              break;
            case 98:
            case 99:
            case 100:
              localArrayList2.add(localOrderInfo);
              break;
            // Status values outside these sets are dropped and appear in no group.
            default:
              break;
            }
          }
        }
        if (localCursor != null)
          localCursor.close();
        Logger.log("MyOrders", "underwayOrdersList:" + localArrayList1.size());
        Logger.log("MyOrders", "completeOrdersList:" + localArrayList3.size());
        Logger.log("MyOrders", "cancelOrdersList:" + localArrayList2.size());
        // Empty groups get no key, so the group count and header positions change with the data;
        // keys 0 to 2 stay in this order.
        if (!localArrayList1.isEmpty())
          localSparseArray.append(0, localArrayList1);
        if (!localArrayList3.isEmpty())
          localSparseArray.append(1, localArrayList3);
        if (!localArrayList2.isEmpty())
          localSparseArray.append(2, localArrayList2);
        localMyOrdersFragment2.adapter.setData(localSparseArray);
        for (int i = 0; i < localMyOrdersFragment2.adapter.getGroupCount(); i++)
          localMyOrdersFragment2.listView.expandGroup(i);
        // The first load swaps the spinner for the list; later refreshes leave the visibility
        // unchanged.
        if (localMyOrdersFragment2.progressBar.getVisibility() == 0)
        {
          localMyOrdersFragment2.progressBar.setVisibility(8);
          localMyOrdersFragment2.pullToRefreshList.setVisibility(0);
          localMyOrdersFragment2.listView.setVisibility(0);
        }
      }
    }
  }
}
