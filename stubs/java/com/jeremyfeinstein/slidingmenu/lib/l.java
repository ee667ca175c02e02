// Stand-in for the SlidingMenu library's close listener (obfuscated l), which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's close listener (obfuscated name {@code l}): called when the content is
 * shown again after the menu was open.
 */
public interface l {
	void a();
}
