package com.jeremyfeinstein.slidingmenu.lib;

final class i implements c {

	final SlidingMenu menu;

	i(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void a(int menuStateChanged) {
		// State 0 goes to openListener, 1 to closeListener and 2 to secondaryOpenListener; null
		// targets and other values are ignored.
		if (menuStateChanged == 0 && menu.openListener != null) {
			menu.openListener.onOpen();
		} else if (menuStateChanged == 1 && menu.closeListener != null) {
			menu.closeListener.onClose();
		} else if (menuStateChanged == 2 && menu.secondaryOpenListener != null) {
			menu.secondaryOpenListener.onOpen();
		}
	}
}
