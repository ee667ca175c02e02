/*
 * Stores a successfully loaded shop on the activity, then refreshes what reads it: shop info, cart
 * badge, options menu, the adapter's open mode and count limit, other views, and the ad image from
 * the shop's ad URL.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import cn.m15.app.android.tshenbianlife.entity.Shop;

import unnamed.SuccessCallback;

final class GoodsShopCallback
    implements SuccessCallback
{

    @Override
    public final void onSuccess(Object obj)
    {
        Shop shop = (Shop)obj;
        // This is assigned first because the adapter calls below read activity.shop.
        activity.shop = shop;
        activity.showShopInfo();
        GoodsListActivity.updateCartBadge(activity);
        activity.supportInvalidateOptionsMenu();
        activity.listAdapter.setMode(activity.shop.isOpen);
        activity.listAdapter.setLimit(activity.shop.countLimit);
        activity.updateViews();
        GoodsListActivity.loadAdImage(activity, shop.adPicUrl);
    }

    final GoodsListActivity activity;

    GoodsShopCallback(GoodsListActivity goodslistactivity)
    {
        activity = goodslistactivity;
    }
}
