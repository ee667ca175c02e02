package cn.m15.app.android.tshenbianlife.ui.activity;

/**
 * Scrolls the cart to its bottom; 130 is View.FOCUS_DOWN.
 */
final class ShopCartScrollRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        activity.scrollView.fullScroll(130);
    }

    final ShopCartActivity activity;

    ShopCartScrollRunnable(ShopCartActivity shopcartactivity)
    {
        activity = shopcartactivity;
    }
}
