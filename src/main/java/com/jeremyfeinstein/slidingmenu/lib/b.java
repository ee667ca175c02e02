package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Enables the children of {@code s} in states 0 and 2 and disables them in
 * state 1.
 */
final class b extends d {
    final CustomViewAbove a;

    b(CustomViewAbove viewAbove) {
        this.a = viewAbove;
    }

    @Override
    public final void a(int scrollState) {
        // With s null nothing changes; a state other than 0, 1 or 2 also leaves the children as
        // they are.
        if (a.s != null) {
            switch (scrollState) {
                case 0:
                case 2:
                    a.s.setChildrenEnabled(true);
                    break;

                case 1:
                    a.s.setChildrenEnabled(false);
                    break;
            }
        }
    }
}
