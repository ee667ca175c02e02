/*
 * Pages through the user's gift exchange records. onCreate wires the list and loads page 0,
 * GetGiftOrders reports back to onSuccess or onError, and onLastItemVisible asks for the next
 * page. The page counter, the hasMore flag and the loading flag are shared by these callbacks.
 * Each GiftOrder is copied into an OrderItem so that OrderListAdapter can show it.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.GiftOrder;
import cn.m15.app.android.tshenbianlife.entity.OrderItem;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.GetGiftOrders;
import unnamed.SuccessCallback;

/**
 * The user's gift exchanges, newest first, 20 a page: pulling down reloads the first page, reaching
 * the end loads the next one.
 */
public class ExchangeHistoryActivity extends BaseActivity implements SuccessCallback, ErrorCallback,
		PullToRefreshBase.OnLastItemVisibleListener {
	private PullToRefreshListView listView;
	private OrderListAdapter adapter;
	private View emptyView;
	/**
	 * Zero-based page index sent with each request; it moves forward before a load and back after
	 * a failed one.
	 */
	private int page;
	private boolean hasMore;
	/**
	 * True while a request is out, so a second end-of-list event cannot start a duplicate load.
	 */
	private boolean loading;

	static void resetPage(ExchangeHistoryActivity activity) {
		activity.page = 0;
	}

	/** Loads the current page. */
	void loadPage() {
		loading = true;
		new GetGiftOrders(this, this, this).setParams(page).execute();
	}

	@Override
	public void onSuccess(Object result) {
		loading = false;
		listView.onRefreshComplete();
		ArrayList<OrderItem> items = new ArrayList<OrderItem>();
		if (result != null) {
			for (Object o : (ArrayList) result) {
				GiftOrder order = (GiftOrder) o;
				OrderItem item = new OrderItem();
				item.title = order.giftTitle;
				item.count = order.score;
				item.prefix = order.nick;
				item.detail = order.phone;
				item.name = order.address;
				item.remark = order.mark;
				item.createTime = order.createTime;
				items.add(item);
			}
		}
		// A full page means more may follow: 20 items sets hasMore, while 13 or 0 clears it and
		// stops further loads.
		hasMore = items.size() == 20;
		// Page 0 replaces the list, so a pull-down refresh drops stale rows; later pages append.
		if (page == 0) {
			adapter.replaceItems(items);
		} else {
			adapter.appendItems(items);
		}
		// Checked against the adapter's total, not this page, so an empty later page keeps the
		// list shown.
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(ErrorInfo error) {
		loading = false;
		listView.onRefreshComplete();
		// The page that failed is asked for again next time.
		if (page > 0) {
			page--;
		}
	}

	@Override
	public void onLastItemVisible() {
		if (hasMore && !loading) {
			page++;
			loadPage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_history);
		setActionBarTitle(R.string.exchange_history);
		emptyView = findViewById(R.id.exchange_history_empty);
		listView = (PullToRefreshListView) findViewById(R.id.exchange_history_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new ExchangeHistoryRefreshListener(this));
		listView.setOnLastItemVisibleListener(this);
		adapter = new OrderListAdapter(this);
		listView.setAdapter(adapter);
		resetPage(this);
		loadPage();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
}
