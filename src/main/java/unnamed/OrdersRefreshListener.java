package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * A pull gesture triggers the same reload that onResume uses.
 */
final class OrdersRefreshListener
  implements m
{
  final MyOrdersFragment fragment;

  OrdersRefreshListener(MyOrdersFragment paramMyOrdersFragment)
  {
    this.fragment = paramMyOrdersFragment;
  }

  @Override
  public final void a(PullToRefreshBase paramPullToRefreshBase)
  {
    this.fragment.cancelPendingRequests();
  }
}
