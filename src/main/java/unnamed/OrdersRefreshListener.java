/*
 * Starts a new orders load when the user pulls the orders list. The orders handler ends the
 * refresh when the results arrive.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class OrdersRefreshListener
  implements PullToRefreshBase.OnRefreshListener
{
  final MyOrdersFragment fragment;

  OrdersRefreshListener(MyOrdersFragment paramMyOrdersFragment)
  {
    this.fragment = paramMyOrdersFragment;
  }

  @Override
  public final void onRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
    this.fragment.loadOrders();
  }
}
