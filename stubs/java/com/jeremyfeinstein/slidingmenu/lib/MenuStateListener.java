// Stand-in for the SlidingMenu library's menu state listener, which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's menu state listener: CustomViewAbove tells it
 * the new state after each settle (0 menu shown, 1 content shown). {@link MenuListenerDispatcher} implements it.
 */
interface MenuStateListener {
	void onMenuStateChanged(int state);
}
