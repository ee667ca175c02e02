/*
 * Click listener that resets the cart activity's selection through its static helper, then
 * refreshes the cart.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;

final class ShopCartClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        ShopCartActivity.resetSelection(activity);
        activity.refreshCart();
    }

    final ShopCartActivity activity;

    ShopCartClickListener(ShopCartActivity shopcartactivity)
    {
        activity = shopcartactivity;
    }
}
