/*
 * Applies one layer type to the SlidingMenu's content, its menu and, when present, its secondary
 * menu, as a Runnable that can be posted and run later.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.view.View;

final class LayerTypeSetter implements Runnable {
    final SlidingMenu menu;
    final int layerType;

    LayerTypeSetter(SlidingMenu menu, int layerType) {
        this.menu = menu;
        // A View.LAYER_TYPE_* value, passed to setLayerType with no Paint.
        this.layerType = layerType;
    }

    @Override
    public final void run() {
        new StringBuilder("changing layerType. hardware? ").append(this.layerType == View.LAYER_TYPE_HARDWARE).toString();
        // getContent() and getMenu() are not null-checked and must be non-null; only
        // getSecondaryMenu() may be absent.
        menu.getContent().setLayerType(this.layerType, null);
        menu.getMenu().setLayerType(this.layerType, null);
        if (menu.getSecondaryMenu() != null) {
            menu.getSecondaryMenu().setLayerType(this.layerType, null);
        }
    }
}
