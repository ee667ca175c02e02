package com.jeremyfeinstein.slidingmenu.lib;

final class i implements c {

	final SlidingMenu a;

	i(SlidingMenu menu) {
		this.a = menu;
	}

	@Override
	public final void a(int menuStateChanged) {
		// State 0 goes to openListener, 1 to closeListener and 2 to secondaryOpenListener; null
		// targets and other values are ignored.
		if (menuStateChanged == 0 && a.openListener != null) {
			a.openListener.onOpen();
		} else if (menuStateChanged == 1 && a.closeListener != null) {
			a.closeListener.onClose();
		} else if (menuStateChanged == 2 && a.secondaryOpenListener != null) {
			a.secondaryOpenListener.onOpen();
		}
	}
}
