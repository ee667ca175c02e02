// Stand-in for the SlidingMenu library's scroll state listener, which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's scroll state listener: CustomViewAbove tells it
 * 0 when idle, 1 while the user drags, 2 while it settles. {@link BehindScrollStateListener} extends it.
 */
abstract class ScrollStateListener {
	public abstract void onScrollStateChanged(int scrollState);
}
