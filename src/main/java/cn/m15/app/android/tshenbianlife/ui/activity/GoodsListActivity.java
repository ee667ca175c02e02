/*
 * Shows one shop's goods in pages and keeps the shared shopping cart bound to that shop. onCreate
 * reads the shop, claims the cart for it, clears stored categories and fires the shop info and
 * category requests together; their replies go to helper callback objects that receive this
 * activity. pageParams, hasMore and isLoading are the paging state that pull-down refresh,
 * category picks and failures adjust. Goods dialogs report count changes through onGoodsUpdate,
 * which saves the cart and redraws the badge.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Category;
import cn.m15.app.android.tshenbianlife.entity.CategoryStore;
import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.GoodsCallback;
import cn.m15.app.android.tshenbianlife.entity.Shop;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.GoodsDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ShopInfoDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.widget.CascadePopupWindow;
import cn.m15.app.android.tshenbianlife.ui.widget.SelectionListener;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.GetCategories;
import unnamed.GetItems;
import unnamed.GoodsListAdapter;
import unnamed.ItemsParams;
import unnamed.OnItemActionListener;
import unnamed.ShopInfoRequest;
import unnamed.ToastUtil;

/**
 * One shop's goods: the shop's info, its categories (first one loaded, the others through the
 * category popup), pages of goods with steppers adding to the cart, and the cart badge.
 */
public class GoodsListActivity extends BaseActivity implements SelectionListener, GoodsCallback,
		OnItemActionListener, ErrorCallback, PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnClickListener {

	/**
	 * Read from the "shop" extra in onCreate; its id, open flag, count limit and fees set up the
	 * cart, the adapter and the requests.
	 */
	Shop shop;
	/** The pull-to-refresh list; its refreshing state is the loading indicator. */
	PullToRefreshListView pullToRefreshView;
	ListView listView;
	/**
	 * Load-more row; onGoodsLoaded and onGoodsLoadFailed remove it when a page ends either way.
	 */
	View footerView;
	ImageView adImageView;
	View emptyView;
	/** The category drop-down, the anchor of the category popup. */
	TextView titleView;
	/**
	 * Null until onCreateOptionsMenu finds it, which is why updateCartBadge checks it first.
	 */
	TextView cartBadge;
	GoodsListAdapter listAdapter;
	/** The goods request's params: the shop, the category (type) and the page (current). */
	final ItemsParams pageParams = new ItemsParams();
	/**
	 * Whether a further page may exist; cleared when a new category is picked.
	 */
	boolean hasMore;
	boolean isLoading;
	/**
	 * Set by showShopInfo; onCreateOptionsMenu shows the shop info item only when it is true.
	 */
	private boolean shopInfoLoaded;
	private CascadePopupWindow categoryPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The extra is required: without it shop is null and the next line throws.
		shop = getIntent().getParcelableExtra("shop");
		actionBar.setTitle(shop.name);
		// Runs before any goods show, so the cart already belongs to this shop when the user adds
		// items.
		setCartShop();

		adImageView = (ImageView) findViewById(R.id.iv_goods_ad);
		titleView = (TextView) findViewById(R.id.tv_goods_category);
		titleView.setOnClickListener(this);
		emptyView = findViewById(R.id.tv_goods_empty);
		pullToRefreshView = (PullToRefreshListView) findViewById(R.id.ptr_goods_list);
		pullToRefreshView.setOnRefreshListener(this);
		listView = pullToRefreshView.getRefreshableView();
		footerView = getLayoutInflater().inflate(R.layout.load_more_footer, null);

		listAdapter = new GoodsListAdapter(this, this, this);
		// The open state and per-item count limit come from the shop, the same values onItemAction
		// passes to GoodsDialogFragment.
		listAdapter.setMode(shop.isOpen);
		listAdapter.setLimit(shop.countLimit);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new GoodsListScrollListener(this));

		pageParams.shopId = shop.shopId;
		// one category file serves every shop: the last shop's categories must not show here
		CategoryStore.getInstance().clearCategories(this);

		// One refresh indicator covers both requests below, which run side by side with no fixed
		// reply order.
		pullToRefreshView.setRefreshing();
		new ShopInfoRequest(this, new GoodsShopCallback(this), new GoodsErrorCallback(this))
				.setParams(shop.shopId).execute();
		new GetCategories(this, new GoodsInfoCallback(this), new GoodsListErrorCallback(this))
				.setParams(shop.shopId).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the cart may have changed on the cart or search screen
		updateCartBadge(this);
		listAdapter.refresh();
	}

	/** The cart holds one shop's goods: it takes this shop's id, fee and minimum amount. */
	private void setCartShop() {
		ShoppingCart cart = ShoppingCart.getInstance();
		// Goods of another shop are dropped: a cart of shop 7 opened from shop 9 is cleared, while
		// a cart of shop 9 is kept.
		if (cart.getShopId() != shop.shopId) {
			cart.clear();
		}
		// The id, fee and minimum are written every time, even for the same shop, so the call from
		// showShopInfo replaces the values set in onCreate.
		cart.setShopId(shop.shopId);
		cart.setShippingFee(shop.shippingFee);
		cart.setDeliveryMinAmount(shop.shippingPriceLimit);
		cart.save();
	}

	/** The shop's full info has arrived. */
	final void showShopInfo() {
		shopInfoLoaded = true;
		actionBar.setTitle(shop.name);
		setCartShop();
	}

	final void updateViews() {
		listAdapter.refresh();
	}

	static void loadAdImage(GoodsListActivity activity, String url) {
		ImageLoader.getInstance().displayImage(url, activity.adImageView,
				new GoodsImageListener(activity));
	}

	static void updateCartBadge(GoodsListActivity activity) {
		ShoppingCart cart = ShoppingCart.getInstance();
		// Totals are recomputed before the count is read, so the badge never shows a stale sum.
		cart.recalculateTotals();
		if (activity.cartBadge != null) {
			int count = cart.getTotalCount();
			activity.cartBadge.setText(String.valueOf(count));
			// Hidden at zero: a count of 3 shows "3", and a count of 0 hides the badge.
			activity.cartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** Loads the current page of the category's goods. */
	final void loadGoods(int categoryId) {
		isLoading = true;
		// Stored so that a pull-down refresh can reload the same category.
		pageParams.type = categoryId;
		new GetItems(this, new GoodsListLoadCallback(this), new GoodsListErrorCallback(this))
				.setParams(pageParams).execute();
	}

	final void onGoodsLoaded() {
		isLoading = false;
		listView.removeFooterView(footerView);
	}

	final void onGoodsLoadFailed() {
		isLoading = false;
		listView.removeFooterView(footerView);
		// the page that failed is asked again on the next scroll
		if (pageParams.current > 0) {
			pageParams.current--;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh always restarts at page 0; with no category chosen yet (type 0), the
		// categories are fetched again instead of goods.
		pageParams.current = 0;
		if (pageParams.type != 0) {
			loadGoods(pageParams.type);
		} else {
			new GetCategories(this, new GoodsInfoCallback(this), new GoodsListErrorCallback(this))
					.setParams(shop.shopId).execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleView) {
			if (categoryPopup == null) {
				categoryPopup = new CascadePopupWindow(this, this, this, shop.shopId);
			}
			categoryPopup.showAt(titleView, 0);
		}
	}

	@Override
	public void onSelected(Category item) {
		categoryPopup.dismiss();
		// a sub-category without an id of its own stands for its parent, as in GoodsInfoCallback
		int categoryId = item.id == 0 ? item.parentId : item.id;
		pageParams.current = 0;
		// Cleared until the new category's first page arrives.
		hasMore = false;
		pullToRefreshView.setRefreshing();
		loadGoods(categoryId);
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		ToastUtil.show(this, errorInfo.message);
	}

	@Override
	public void onGoodsUpdate(Goods goods) {
		// The cart is saved before the badge reads it, and the badge is updated even when goods is
		// null.
		ShoppingCart.getInstance().save();
		updateCartBadge(this);
		// the dialog changed a row's count: the list shows it again
		if (goods != null) {
			listAdapter.refresh();
		}
	}

	@Override
	public void onItemAction(View v, int position) {
		// Opens the goods dialog for the tapped row with this activity as its GoodsCallback, so
		// changes come back through onGoodsUpdate.
		new GoodsDialogFragment().show(this, shop.isOpen, shop.countLimit,
				listAdapter.getGoods(position), this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.goods_list, menu);
		// Hidden until the shop's full info has arrived.
		menu.findItem(R.id.menu_shop_info).setVisible(shopInfoLoaded);
		final MenuItem cartItem = menu.findItem(R.id.menu_cart);
		View cartView = cartItem.getActionView();
		cartBadge = (TextView) cartView.findViewById(R.id.tv_cart_badge);
		// A custom action view takes the tap itself, so the tap is forwarded to
		// onOptionsItemSelected to reach the cart case.
		cartView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOptionsItemSelected(cartItem);
			}
		});
		updateCartBadge(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_shop_info:
			ShopInfoDialogFragment dialog = new ShopInfoDialogFragment();
			Bundle args = new Bundle();
			args.putParcelable("shop", shop);
			dialog.setArguments(args);
			CommonDialogFragment.DialogParams params = new CommonDialogFragment.DialogParams();
			params.tag = "dialog_shop_info";
			params.title = shop.name;
			params.positiveText = getString(R.string.ok);
			params.showNegativeButton = false;
			dialog.setParams(params);
			dialog.show(this);
			return true;
		case R.id.menu_goods_search:
			Intent search = new Intent(this, SearchActivity.class);
			search.putExtra("shop", shop);
			startActivity(search);
			return true;
		case R.id.menu_cart:
			startActivity(new Intent(this, ShopCartActivity.class));
			return true;
		default:
			onBackPressed();
			return true;
		}
	}
}
