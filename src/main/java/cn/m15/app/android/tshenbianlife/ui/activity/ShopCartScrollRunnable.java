/*
 * Each run calls fullScroll with FOCUS_DOWN on the activity's scroll view, which can also move
 * focus to the bottom view.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;

/**
 * Scrolls the cart to its bottom.
 */
final class ShopCartScrollRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    final ShopCartActivity activity;

    ShopCartScrollRunnable(ShopCartActivity shopcartactivity)
    {
        activity = shopcartactivity;
    }
}
