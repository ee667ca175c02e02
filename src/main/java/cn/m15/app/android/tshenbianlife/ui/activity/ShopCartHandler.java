/*
 * Handler that refreshes the shopping cart when a message's what is 0. It holds the activity only
 * through a weak reference, so a queued message does not keep the activity alive, and messages are
 * ignored once it is collected.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ShopCartHandler extends Handler
{

    public ShopCartHandler(ShopCartActivity shopcartactivity)
    {
        activityRef = new WeakReference(shopcartactivity);
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        ShopCartActivity shopcartactivity = (ShopCartActivity)activityRef.get();
        if(shopcartactivity != null && message.what == 0)
            shopcartactivity.refreshCart();
    }

    private WeakReference activityRef;
}
