/*
 * Common base for the app's screens, built on SlidingFragmentActivity. It sets up the sliding menu
 * and action bar, and reports page stats. It forwards lifecycle calls to
 * ActivityLifecycleDispatcher when ActivityTrackerRegistry.needsDispatch is set. On resume it
 * registers itself as the push order-status listener. onItemChosen answers the shared dialogs:
 * order status changed, locate again, upgrade and relogin. Subclasses override onItemChosen and
 * call through to it. Requests tagged "VolleyPatterns" are cancelled on destroy, and returning
 * from the background after an hour or more offers to relocate.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.entity.AppConfig;
import cn.m15.app.android.tshenbianlife.entity.ConfigStore;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.receiver.PushMessageReceiver;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import unnamed.ActionBarUtils;
import unnamed.ActivityResources;
import unnamed.ActivityLifecycleDispatcher;
import unnamed.ActivityTrackerRegistry;
import unnamed.DialogFactory;
import unnamed.Logger;
import unnamed.OrderStatusListener;
import unnamed.PageStats;
import unnamed.TmpLoginRequest;

public class BaseActivity extends SlidingFragmentActivity implements ItemChooserListener, OrderStatusListener {

	/**
	 * Null until onCreate runs, so the title setters work only after super.onCreate.
	 */
	protected ActionBar actionBar;
	/**
	 * Defaults to false; subclasses set it with setSlidingEnabled before super.onCreate.
	 */
	private boolean slidingEnabled;

	/**
	 * Set in onDestroy so isFinishing reports true from then on, letting late dialog callbacks
	 * bail out.
	 */
	private boolean forceFinishing = false;

	private boolean cancelRequestsOnDestroy;

	/**
	 * The menu is toggled only for subclasses that override hasSlidingMenu to return true;
	 * otherwise this behaves as back.
	 */
	public final void handleBackPress() {
		if(hasSlidingMenu()) {
			SlidingMenu menu = getSlidingMenu();
			if(menu != null) {
				menu.toggle();
			}
		} else {
			onBackPressed();
		}
	}

	protected final void setActionBarTitle(int resId) {
		actionBar.setTitle(resId);
	}

	@Override
	public void onOrderStatusChanged(int orderId, int status, String description) {
		Logger.debug("baseActivity", "orderStatusChanged");
		// The order page itself gets no dialog; other screens show one that carries the order id
		// in its arguments for onItemChosen.
		if (this instanceof PostSubmitOrderActivity) {
		} else {
			CommonDialogFragment.DialogParams params = new CommonDialogFragment.DialogParams();
			params.tag = "dialog_order_status_changed";
			params.title = getString(R.string.dialog_order_status_changed_title);
			params.message = getString(R.string.dialog_order_status_changed_content);
			// The result goes to this activity, passed as the listener, and not to a target
			// fragment.
			params.notifyTargetFragment = false;
			Bundle args = new Bundle();
			args.putInt("order_id", orderId);
			DialogFactory.createDialog(this, params, args, this);
		}
	}

	@Override
	public void onItemChosen(CommonDialogFragment dialog, int which, String tag) {
		// Dismissing first with state loss allowed lets this run even after the instance state has
		// been saved.
		dialog.dismissAllowingStateLoss();
		
		// No navigation starts once the activity is finishing or destroyed.
		if(isFinishing()) {
			return;
		}
		
		if (which == Dialog.BUTTON_POSITIVE) {
			if ("dialog_locate_again".equals(tag)) {
				Intent intent = new Intent();
				intent.putExtra("locate_agin", true);
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			} else if ("dialog_order_status_changed".equals(tag)) {
				Intent intent = new Intent(this, PostSubmitOrderActivity.class);
				// Reads back the order id stored in the dialog arguments by onOrderStatusChanged.
				int orderId = dialog.getArguments().getInt("order_id");
				intent.putExtra("order_id", orderId);
				startActivity(intent);
			} else if ("dialog_upgrade".equals(tag)) {
				AppConfig appConfig = ConfigStore.getInstance().getConfig(this);
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				// The upgrade link comes from the stored app config and opens through a chooser.
				sendIntent.setData(Uri.parse(appConfig.url));
				startActivity(Intent.createChooser(sendIntent, ""));
			} else if("dialog_relogin".equals(tag)) {
				// Relogin accepted logs out and opens the login screen; declined runs
				// TmpLoginRequest instead.
				UserManager.getInstance().logout(this);
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else if(which == Dialog.BUTTON_NEGATIVE && !isFinishing()) {
			if("dialog_relogin".equals(tag)) {
				new TmpLoginRequest(this, null, null).execute();
			}
		}
	}

	protected final void setActionBarTitle(String title) {
		actionBar.setTitle(title);
	}

	protected final void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	protected boolean hasSlidingMenu() {
		return false;
	}

	protected final void keepRequestsOnDestroy() {
		cancelRequestsOnDestroy = false;
	}
	
	@Override
	public boolean isFinishing() {
		// forceFinishing overrides the platform value once onDestroy has begun.
		return forceFinishing ? true : super.isFinishing(); 
	}

	@Override
	public void onBackPressed() {
		// MainActivity finishes directly instead of taking the parent's back handling.
		if(this instanceof MainActivity) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The behind view is the layout the sliding menu reveals.
		setBehindContentView(R.layout.activity_base);
		if(ActivityTrackerRegistry.needsDispatch) {
			ActivityLifecycleDispatcher.getInstance().onActivityCreated(this, savedInstanceState);
		}
		
		// Uses the flag set by setSlidingEnabled, which subclasses must call before
		// super.onCreate.
		getSlidingMenu().setSlidingEnabled(slidingEnabled);

		actionBar = getSupportActionBar();
		TextView textView = (TextView) ActionBarUtils.getActionBarTitleView(this);
		if(textView != null) {
			// Clicks on the action bar title go to BaseActivityClickListener when the title view
			// is found.
			textView.setOnClickListener(new BaseActivityClickListener(this));
		}

		// Subclasses can call keepRequestsOnDestroy to keep their "VolleyPatterns" requests
		// running past onDestroy.
		cancelRequestsOnDestroy = true;
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so callbacks fired during teardown already see the activity
		// as finishing.
		forceFinishing = true;
		ActivityResources.release(this);
		if(cancelRequestsOnDestroy) {
			Logger.debug("volley", "cancel request");
			TshenbianLifeApp.getInstance().cancelRequests("VolleyPatterns");
		}
		super.onDestroy();
		if(ActivityTrackerRegistry.needsDispatch) {
			ActivityLifecycleDispatcher.getInstance().onActivityDestroyed(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStats.onPause(this);
		if(ActivityTrackerRegistry.needsDispatch) {
			ActivityLifecycleDispatcher.getInstance().onActivityPaused(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume replaces the static listener, so push updates reach the screen that last
		// came to front.
		PushMessageReceiver.setOrderStatusListener(this);
		PageStats.onResume(this);
		if(ActivityTrackerRegistry.needsDispatch) {
			ActivityLifecycleDispatcher.getInstance().onActivityResumed(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(ActivityTrackerRegistry.needsDispatch) {
			ActivityLifecycleDispatcher.getInstance().onActivitySaveInstanceState(this, outState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(ActivityTrackerRegistry.needsDispatch) {
			ActivityLifecycleDispatcher.getInstance().onActivityStarted(this);
		}
		if (TshenbianLifeApp.isInBackground) {
			Logger.debug("baseActivity", "application is back forground>>>");
			// Times are in seconds: backgrounded at 1,000,000 and back at 1,003,700 gives 3,700 ≥
			// 3,600, so the relocate dialog shows.
			boolean refreshLocation = ((System.currentTimeMillis() / 1000L) - TshenbianLifeApp.backgroundTimestamp) >= (60 * 60);
			if (refreshLocation) {
				Logger.debug("baseActivity", "need refresh location>>>");
				TshenbianLifeApp.backgroundTimestamp = 0;
				CommonDialogFragment.DialogParams params = new CommonDialogFragment.DialogParams();
				String city = LocationStore.getInstance().getLocation(this).address;
				// Without a stored address the plain prompt is used; otherwise the address is
				// formatted into the message.
				params.message = city == null ? getString(R.string.dialog_locate_again_content) : getString(R.string.dialog_locate_again_content_format, city);
				params.tag = "dialog_locate_again";
				params.negativeText = getString(R.string.dialog_locate_again_title);
				params.positiveText = getString(R.string.dialog_locate_again_ok);
				DialogFactory.createDialog(this, params, null, this);
			}
			// Cleared whether or not the dialog showed, so only the first screen started after
			// returning checks.
			TshenbianLifeApp.isInBackground = false;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(ActivityTrackerRegistry.needsDispatch) {
			ActivityLifecycleDispatcher.getInstance().onActivityStopped(this);
		}
	}
}
