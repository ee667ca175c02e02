// Stand-in for the SlidingMenu library's open listener (obfuscated n), which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for SlidingMenu's open listener (obfuscated name {@code n}): called when the menu is shown.
 */
public interface n {
	void a();
}
