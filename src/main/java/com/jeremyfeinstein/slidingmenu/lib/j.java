package com.jeremyfeinstein.slidingmenu.lib;

final class j implements Runnable {
    final SlidingMenu b;
    final int a;

    j(SlidingMenu menu, int layerType) {
        this.b = menu;
        this.a = layerType;
    }

    @Override
    public final void run() {
        new StringBuilder("changing layerType. hardware? ").append(this.a == 2).toString();
        // a() and b() are not null-checked and must be non-null; only c() may be absent.
        b.a().setLayerType(this.a, null);
        b.b().setLayerType(this.a, null);
        if (b.c() != null) {
            b.c().setLayerType(this.a, null);
        }
    }
}
