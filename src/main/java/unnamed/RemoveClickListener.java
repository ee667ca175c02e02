/*
 * Removes a cart row. The item is deleted by id from the adapter's SparseArray and from the shared
 * ShoppingCart, and the list is redrawn. When no rows remain, the cart's bonus goods and coupon
 * price are cleared and the activity shows its empty state; otherwise the activity refreshes the
 * total.
 */
package unnamed;

import android.view.View;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

final class RemoveClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
    final Goods goods;

	RemoveClickListener(ShopCartAdapter adapter, Goods goods) {
		this.adapter = adapter;
        this.goods = goods;
    }

	@Override
	public final void onClick(View v) {
        adapter.goods.remove(goods.itemId);
        adapter.notifyDataSetChanged();

        ShoppingCart sc = ShoppingCart.getInstance();
        sc.removeGoodsById(goods.itemId);
        if (adapter.goods.size() == 0) {
            sc.bonusGoods = null;
            sc.couponsPrice = 0;
            adapter.activity.showEmptyView();
            adapter.activity.onCartEmptied();
        } else {
            adapter.activity.refreshTotal();
        }
	}
}
