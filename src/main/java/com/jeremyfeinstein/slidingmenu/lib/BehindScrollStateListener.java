package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Enables the children of {@code viewBehind} in states 0 and 2 and disables them in
 * state 1.
 */
final class BehindScrollStateListener extends ScrollStateListener {
    /**
     * viewBehind is read at each state change, so a behind view set later is picked up.
     */
    final CustomViewAbove viewAbove;

    BehindScrollStateListener(CustomViewAbove viewAbove) {
        this.viewAbove = viewAbove;
    }

    @Override
    public final void onScrollStateChanged(int scrollState) {
        // With viewBehind null nothing changes; a state other than 0, 1 or 2 also leaves the children as
        // they are.
        if (viewAbove.viewBehind != null) {
            switch (scrollState) {
                case 0:
                case 2:
                    viewAbove.viewBehind.setChildrenEnabled(true);
                    break;

                case 1:
                    viewAbove.viewBehind.setChildrenEnabled(false);
                    break;
            }
        }
    }
}
