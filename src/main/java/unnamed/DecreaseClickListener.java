/*
 * Handles a tap on a cart row's minus button: the shared ShoppingCart lowers the item's count and
 * returns the new value. That value is written back into the adapter's goods entry, the row's
 * count text and both step buttons, and the activity then recomputes the cart total.
 */
package unnamed;

import android.view.View;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

final class DecreaseClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
    final CartItemHolder holder;
    final Goods goods;

	DecreaseClickListener(ShopCartAdapter adapter, CartItemHolder holder, Goods goods) {
		this.adapter = adapter;
        this.holder = holder;
        this.goods = goods;
    }

	@Override
	public final void onClick(View v) {
        ShoppingCart cart = ShoppingCart.getInstance();
        // adapter.goods is a SparseArray keyed by itemId, so this looks the item up by id, not by
        // row position.
        Goods original = (Goods) adapter.goods.get(goods.itemId);
        int count = cart.decreaseGoods(original);

        Goods modified = (Goods)adapter.goods.get(goods.itemId);
        modified.buyCount = count;
        holder.countView.setText(String.valueOf(count));
        ShopCartAdapter.updateStepButtons(holder.increaseButton, holder.decreaseButton, count, modified.countLimit);

        adapter.activity.refreshTotal();
	}
}
