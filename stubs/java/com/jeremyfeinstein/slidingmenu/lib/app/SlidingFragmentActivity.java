// Stand-in for the SlidingMenu library's SlidingFragmentActivity, which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity: an ActionBarSherlock fragment
 * activity whose content view lies in a {@link SlidingMenu} above the view given to
 * {@code setBehindContentView}.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private static final String STATE_MENU = "SlidingFragmentActivity.menu";

	private SlidingMenu slidingMenu;
	private boolean menuAttached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Unlike the library, whose onPostCreate throws IllegalStateException if setContentView or
		// setBehindContentView was not called in onCreate, this stub makes no such check and only
		// restores the saved menu state.
		super.onPostCreate(savedInstanceState);
		Parcelable state = savedInstanceState == null ? null : savedInstanceState.getParcelable(STATE_MENU);
		if (state != null) {
			slidingMenu.onRestoreInstanceState(state);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE_MENU, slidingMenu.onSaveInstanceState());
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void setContentView(int layoutResId) {
		View view = getLayoutInflater().inflate(layoutResId, slidingMenu, false);
		setContentView(view, view.getLayoutParams());
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		slidingMenu.setContent(view);
		if (!menuAttached) {
			menuAttached = true;
			super.setContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setBehindContentView(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, slidingMenu, false));
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}
}
