/*
 * Runs the main screen: a content frame with a sliding side menu, which begins by making sure a
 * session exists. With no stored session, a temporary login runs and its onSuccess shows the shop
 * list and checks for an upgrade. Otherwise both happen directly. showFragment keeps the content
 * back stack keyed by fragment class name, so showing a screen again pops back to it. Back must be
 * pressed twice within a second to exit, which also clears the shopping cart. A "locate_agin"
 * intent makes the home list locate again.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.AppConfig;
import cn.m15.app.android.tshenbianlife.entity.ConfigStore;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.DialogFactory;
import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.Logger;
import unnamed.MenuFragment;
import unnamed.ShopListFragment;
import unnamed.SuccessCallback;
import unnamed.TmpLoginRequest;
import unnamed.ToastUtil;

public class MainActivity extends BaseActivity implements ErrorCallback,
		SuccessCallback {
	private SlidingMenu slidingMenu;
	/**
	 * Starts at 0, so the first Back press after launch always shows the exit toast.
	 */
	private long lastBackPressTime;
	/**
	 * Created in onCreate; onNewIntent relies on it to update the menu's shop-list entry.
	 */
	private MenuFragment menuFragment;

	/**
	 * Pops back to an existing entry named by the fragment's class if one exists; a new
	 * transaction is added only when nothing was popped and no fragment holds the tag. The sliding
	 * menu's showContent() is called in every case.
	 */
	public final void showFragment(Fragment fragment, String tag) {
		String tagName = fragment.getClass().getName();
		
		FragmentManager fm = getSupportFragmentManager();
		
		// Flag 0 pops only the entries above the named one and keeps it. Showing ShopListFragment
		// a second time pops back to its entry and returns true, so the passed instance is never
		// added.
		if (!fm.popBackStackImmediate(tagName, 0) && fm.findFragmentByTag(tag) == null) {

			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.ll_main_fragment, fragment, tag);
			// The back stack entry is named by class, not by tag, which is what the pop above
			// searches for.
			transaction.addToBackStack(tagName);
			transaction.commit();
		}

		super.getSlidingMenu().showContent();
	}

	@Override // android.app.Activity
	public void onBackPressed() {

		// For example, with last = 0, a press at 5000 ms shows the toast and stores 5000. A press
		// at 5600 (gap 600) exits, but a press at 6200 (gap 1200) only shows the toast again.
		if (System.currentTimeMillis() - lastBackPressTime > 1000) {
			ToastUtil.show(this, getString(R.string.activity_main_exit_app));
			lastBackPressTime = System.currentTimeMillis();
			return;
		} else {
			// The cart is emptied only on the exit path, before the activity is finished.
			ShoppingCart.getInstance().clear();
			super.onBackPressed();
			return;
		}
	}

	@Override
	public final void onError(ErrorInfo errorInfo) {
		// Reached when the temporary login fails; the progress dialog is hidden and the home list
		// is not shown.
		ProgressDialogFragment.hideProgress(this);
		ToastUtil.show(this, errorInfo.message);
	}

	@Override
	public final void onSuccess(Object response) {
		// The response itself is ignored; success only means the session now exists.
		ProgressDialogFragment.hideProgress(this);
		showFragment(new ShopListFragment(), "home");
		checkVersionUpdate();
	}

	@Override
	protected final boolean hasSlidingMenu() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(true);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		menuFragment = new MenuFragment();
		
		setBehindContentView(R.layout.side_menu);

		// The menu fragment is not put on the back stack, so Back never removes it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.side_menu_frame, menuFragment, "tshenbianlife_menu_behind_tag")
				.commit();

		slidingMenu = super.getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(1);

		// Only on a fresh start; after recreation the fragment manager restores the content and
		// the stored location is kept.
		if (savedInstanceState == null) {
			LocationStore.getInstance().clearLocation(this);

			// With no session a temporary login runs first; this activity is its success and error
			// callback.
			if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo(this).session)) {
				ProgressDialogFragment.showProgress(this, "", true);

				new TmpLoginRequest(this, this, this).execute();
			} else {
				showFragment(new ShopListFragment(), "home");
				checkVersionUpdate();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		// "locate_agin" asks for the home list at a new fix, reusing the tagged fragment if present
		// so showFragment can pop back to it.
		if (intent.getBooleanExtra("locate_agin", false)) {
		
			menuFragment.checkShopListEntry();
			
			// Null when the home list was never shown or has been removed, in which case a new one
			// is created and located before it is shown.
			ShopListFragment fragment = (ShopListFragment) super.getSupportFragmentManager()
					.findFragmentByTag("home");
			
			if(fragment == null) {
				fragment = new ShopListFragment();
				Logger.debug("shop", "shoplistfragment is null>>>");
			}
			fragment.locateAgain();
			showFragment(fragment, "home");
		}
	}

	/**
	 * Prompts only when the stored config has a non-empty version that isNewerThan reports as
	 * newer than "2.2.0"; the config's log text goes into the dialog.
	 */
	private void checkVersionUpdate() {
		AppConfig appConfig = ConfigStore.getInstance().getConfig(this);

		if (!TextUtils.isEmpty(appConfig.version)) {
			if (appConfig.isNewerThan("2.2.0")) {
				DialogFactory.showUpgradeDialog(this, appConfig.log, this);
			}
		}
	}

}
