// Stand-in for the SlidingMenu library's behind view, which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu's behind view: holds the menu view. While its children are disabled (the
 * user drags the content) it takes every touch itself.
 */
public class CustomViewBehind extends FrameLayout {

	private boolean childrenEnabled = true;

	public CustomViewBehind(Context context) {
		super(context);
	}

	public void setChildrenEnabled(boolean enabled) {
		childrenEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !childrenEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !childrenEnabled;
	}
}
