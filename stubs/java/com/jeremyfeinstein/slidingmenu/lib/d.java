// Stand-in for the SlidingMenu library's scroll state listener (obfuscated d), which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's scroll state listener (obfuscated name {@code d}): CustomViewAbove tells it
 * 0 when idle, 1 while the user drags, 2 while it settles. {@link b} extends it.
 */
abstract class d {
	public abstract void a(int scrollState);
}
