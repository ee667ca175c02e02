/*
 * Runs keyword searches over one shop's goods and pages through the results. A submitted word is
 * stored in the history, hides the history list and starts refresh, which resets to page 0 and
 * calls loadMore. SearchItemsRequest answers in onSuccess or onError; both end the refresh
 * indicator and drop the load-more footer, then either fill or extend the list or step back the
 * page. Goods dialogs report cart changes through onGoodsUpdate.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.GoodsCallback;
import cn.m15.app.android.tshenbianlife.entity.SearchHistory;
import cn.m15.app.android.tshenbianlife.entity.Shop;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.GoodsDialogFragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.GoodsListAdapter;
import unnamed.LoadMoreAdapter;
import unnamed.OnItemActionListener;
import unnamed.SearchItemsRequest;
import unnamed.SearchParams;
import unnamed.SuccessCallback;
import unnamed.ToastUtil;

/**
 * Searches one shop's goods (extra "shop"). The search box lives in the action bar; while it has
 * the focus the list of earlier search words shows, and each submitted word is remembered.
 */
public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener,
		SuccessCallback, ErrorCallback, GoodsCallback, OnItemActionListener {

	/**
	 * Read from the "shop" extra; without it onCreate fails at the next line.
	 */
	Shop shop;
	SearchView searchView;
	ListView historyListView;
	/** Shown above the empty history list. */
	View historyHeader;
	/**
	 * Lists earlier search words; its footer row is turned on at start and after each submit.
	 */
	LoadMoreAdapter historyAdapter;
	/** The pull-to-refresh result list; its refreshing state is the loading indicator. */
	PullToRefreshListView pullToRefreshView;
	ListView resultList;
	View footerView;
	View emptyView;
	GoodsListAdapter resultAdapter;
	/** The search request's params: the shop, the word and the page (current). */
	final SearchParams pageInfo = new SearchParams();
	boolean isLoading;
	boolean hasMoreData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		shop = getIntent().getParcelableExtra("shop");
		pageInfo.shopId = shop.shopId;

		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_search_result);
		pullToRefreshView.setOnRefreshListener(new SearchRefreshListener(this));
		resultList = pullToRefreshView.getRefreshableView();
		footerView = getLayoutInflater().inflate(R.layout.load_more_footer, null);
		resultAdapter = new GoodsListAdapter(this, this, this);
		resultAdapter.setMode(shop.isOpen);
		resultAdapter.setLimit(shop.countLimit);
		resultList.setAdapter(resultAdapter);
		resultList.setOnScrollListener(new SearchScrollListener(this));
		emptyView = findViewById(R.id.tv_search_empty);

		historyListView = (ListView) findViewById(R.id.lv_search_history);
		historyHeader = getLayoutInflater().inflate(R.layout.search_history_header, historyListView, false);
		// The header is added with isSelectable false, so taps on it are not item clicks.
		historyListView.addHeaderView(historyHeader, null, false);
		historyAdapter = new LoadMoreAdapter(this);
		// the last row clears the history whenever there is any
		historyAdapter.showFooter();
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new SearchHistoryItemClickListener(this));

		// Built with the action bar's themed context so its text and icons follow the action bar
		// theme.
		searchView = new SearchView(actionBar.getThemedContext());
		searchView.setQueryHint(getString(R.string.search_hint));
		searchView.setOnQueryTextListener(this);
		searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.search, menu);
		MenuItem item = menu.findItem(R.id.menu_search);
		item.setActionView(searchView);
		item.setOnActionExpandListener(new SearchCollapseListener(this));
		// Expanded right away, so the screen opens with the search box ready.
		item.expandActionView();
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The word is stored before the search runs, even if the search then finds nothing.
		SearchHistory.addHistory(this, query);
		historyAdapter.showFooter();
		historyListView.setVisibility(View.GONE);
		searchView.clearFocus();
		pageInfo.keywords = query;
		pullToRefreshView.setRefreshing();
		refresh();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves typing to SearchView's default handling; only submitted words
		// start a search.
		return false;
	}

	/** Searches the word again from its first page. */
	final void refresh() {
		pageInfo.current = 0;
		hasMoreData = false;
		// With no word yet, a pull-down only ends the indicator and sends no request.
		if (TextUtils.isEmpty(pageInfo.keywords)) {
			pullToRefreshView.onRefreshComplete();
			return;
		}
		loadMore();
	}

	/** Loads the current page of the word's results. */
	final void loadMore() {
		isLoading = true;
		new SearchItemsRequest(this, this, this).setParams(pageInfo).execute();
	}

	@Override
	public void onSuccess(Object result) {
		ArrayList items = (ArrayList) result;
		// The flag and the footer are reset before the page is applied, on every reply.
		isLoading = false;
		pullToRefreshView.onRefreshComplete();
		resultList.removeFooterView(footerView);
		// a full page of 20 means more may follow
		hasMoreData = items.size() == 20;
		// Page 0 replaces the results, a later page appends, and an empty later page only shows a
		// toast. Example: page 2 returning 0 items leaves the list as is, shows the toast and
		// clears hasMoreData.
		if (pageInfo.current == 0) {
			resultAdapter.setItems(items);
		} else if (items.size() > 0) {
			resultAdapter.appendItems(items);
		} else {
			ToastUtil.show(this, getString(R.string.no_more_goods));
		}
		// Based on the adapter's total, so the empty view shows only when no result at all is
		// listed.
		emptyView.setVisibility(resultAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		isLoading = false;
		pullToRefreshView.onRefreshComplete();
		resultList.removeFooterView(footerView);
		// Stepping back lets the failed page be asked for again; page 0 stays 0.
		if (pageInfo.current > 0) {
			pageInfo.current--;
		}
		ToastUtil.show(this, errorInfo.message);
	}

	@Override
	public void onGoodsUpdate(Goods goods) {
		ShoppingCart cart = ShoppingCart.getInstance();
		// Totals are recomputed before saving, so the stored cart carries the new sums.
		cart.recalculateTotals();
		cart.save();
		// The list is redrawn only when a goods object is passed.
		if (goods != null) {
			resultAdapter.refresh();
		}
	}

	@Override
	public void onItemAction(View v, int position) {
		new GoodsDialogFragment().show(this, shop.isOpen, shop.countLimit,
				resultAdapter.getGoods(position), this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item reaching here acts as Back.
		onBackPressed();
		return true;
	}
}
