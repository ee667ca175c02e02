/*
 * Lists the user's orders in an expandable, pull-to-refresh list grouped by order state. Each
 * resume or pull starts an orders request. Its handler reads the local order table, fills the
 * adapter and ends the refresh. Tapping a child row opens that order. The projection fixes the
 * column order that the handler reads by index.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import cn.m15.app.android.tshenbianlife.ui.activity.BaseActivity;

import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public final class MyOrdersFragment extends ActionBarFragment
{
  /**
   * Column order matters: OrdersHandler reads these columns by position 0 to 7, so any reordering
   * needs matching changes there.
   */
  public static final String[] projection = { "order_id", "status", "created", "total_price", "total_count", "confirm_end_time", "shipping_fee", "coupon_price" };
  /**
   * The adapter and views are package-visible because the handler and listeners of this fragment
   * read them directly.
   */
  OrdersAdapter adapter;
  ExpandableListView listView;
  ProgressBar progressBar;
  PullToRefreshExpandableListView pullToRefreshList;
  private View rootView;

  /**
   * Starts a new orders request; it is skipped when the fragment is not attached, since it needs
   * the activity.
   */
  final void loadOrders()
  {
    if (isAdded())
    {
      new OrdersRequest(getActivity(), new OrdersHandler(this)).execute();
      return;
    }
  }

  @Override
  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    setHasOptionsMenu(true);
    // Up navigation is handled in onOptionsItemSelected through the activity's back handling.
    this.actionBar.setDisplayHomeAsUpEnabled(true);
    this.actionBar.setDisplayShowHomeEnabled(false);
    this.actionBar.setDisplayShowTitleEnabled(true);
    this.actionBar.setDisplayShowCustomEnabled(false);
    this.actionBar.setTitle(R.string.title_my_orders);
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = paramLayoutInflater.inflate(R.layout.fragment_my_orders, null);
    this.progressBar = ((ProgressBar)this.rootView.findViewById(R.id.progress_my_orders));
    this.pullToRefreshList = ((PullToRefreshExpandableListView)this.rootView.findViewById(R.id.ptr_my_orders));
    // Only a pull from the top of the list refreshes it.
    this.pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    this.pullToRefreshList.setOnRefreshListener(new OrdersRefreshListener(this));
    this.listView = ((ExpandableListView)this.pullToRefreshList.getRefreshableView());
    this.adapter = new OrdersAdapter(getActivity());
    this.listView.setAdapter(this.adapter);
    // Null removes the default expand indicator; OrdersHandler expands the groups itself.
    this.listView.setGroupIndicator(null);
    this.listView.setOnChildClickListener(new OrderClickListener(this));
    return this.rootView;
  }

  /**
   * Every menu item, up included, acts as back.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    ((BaseActivity)getActivity()).handleBackPress();
    return true;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Reloads on every resume, so orders that changed elsewhere show on return.
    loadOrders();
  }
}
