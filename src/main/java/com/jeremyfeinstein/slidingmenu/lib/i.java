package com.jeremyfeinstein.slidingmenu.lib;

final class i implements c {

	final SlidingMenu a;

	i(SlidingMenu menu) {
		this.a = menu;
	}

	@Override
	public final void a(int menuStateChanged) {
		// State 0 goes to d, 1 to f and 2 to e; null targets and other values are ignored.
		if (menuStateChanged == 0 && a.d != null) {
			a.d.onOpen();
		} else if (menuStateChanged == 1 && a.f != null) {
			a.f.onClose();
		} else if (menuStateChanged == 2 && a.e != null) {
			a.e.onOpen();
		}
	}
}
