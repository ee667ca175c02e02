package com.jeremyfeinstein.slidingmenu.lib;

import android.view.View;

final class j implements Runnable {
    final SlidingMenu b;
    final int a;

    j(SlidingMenu menu, int layerType) {
        this.b = menu;
        this.a = layerType;
    }

    @Override
    public final void run() {
        new StringBuilder("changing layerType. hardware? ").append(this.a == View.LAYER_TYPE_HARDWARE).toString();
        // getContent() and getMenu() are not null-checked and must be non-null; only
        // getSecondaryMenu() may be absent.
        b.getContent().setLayerType(this.a, null);
        b.getMenu().setLayerType(this.a, null);
        if (b.getSecondaryMenu() != null) {
            b.getSecondaryMenu().setLayerType(this.a, null);
        }
    }
}
