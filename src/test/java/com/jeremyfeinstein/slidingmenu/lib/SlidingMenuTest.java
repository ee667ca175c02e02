package com.jeremyfeinstein.slidingmenu.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The menu opens and closes through SlidingFragmentActivity, its listeners fire, and it survives a recreate. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	public static class MenuActivity extends SlidingFragmentActivity {
		TextView content;
		TextView menu;
		final StringBuilder events = new StringBuilder();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			content = new TextView(this);
			content.setText("content");
			menu = new TextView(this);
			menu.setText("menu");
			setContentView(content);
			setBehindContentView(menu);
			getSlidingMenu().setBehindOffsetRes(android.R.dimen.app_icon_size);
			getSlidingMenu().setOnOpenListener(() -> events.append("open "));
			getSlidingMenu().setOnCloseListener(() -> events.append("close "));
		}
	}

	@Test
	public void opensClosesAndKeepsItsState() {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity activity = controller.get();
		SlidingMenu slidingMenu = activity.getSlidingMenu();
		assertTrue(activity.content.isShown());
		assertFalse(activity.menu.isShown());

		activity.h().f();
		assertTrue(slidingMenu.isMenuShowing());
		assertTrue(activity.menu.isShown());
		int offset = activity.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		// The content moves right, leaving the behind offset of it on screen.
		assertEquals(slidingMenu.getWidth() - offset, slidingMenu.a().getTranslationX(), 0.5f);

		slidingMenu.e();
		assertFalse(slidingMenu.isMenuShowing());
		assertFalse(activity.menu.isShown());
		assertEquals(0f, slidingMenu.a().getTranslationX(), 0f);
		slidingMenu.e();
		assertEquals("open close ", activity.events.toString());

		slidingMenu.f();
		controller.recreate();
		assertTrue(controller.get().getSlidingMenu().isMenuShowing());
		assertTrue(controller.get().menu.isShown());
	}
}
