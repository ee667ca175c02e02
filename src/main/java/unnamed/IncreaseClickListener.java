/*
 * Handles a tap on a cart row's plus button. The shared ShoppingCart adds one unit and returns the
 * new count. That count is copied into the adapter's goods entry, the row's count text and step
 * buttons, and the activity then refreshes the total.
 */
package unnamed;

import android.view.View;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

final class IncreaseClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
    final CartItemHolder holder;
    final Goods goods;

	IncreaseClickListener(ShopCartAdapter adapter, CartItemHolder holder, Goods goods) {
		this.adapter = adapter;
        this.holder = holder;
        this.goods = goods;
    }

	@Override
	public final void onClick(View v) {
        ShoppingCart cart = ShoppingCart.getInstance();
        Goods original = (Goods) adapter.goods.get(goods.itemId);
        // The value returned by addGoods is taken as the count to show, rather than incrementing
        // locally.
        int count = cart.addGoods(original);

        Goods modified = (Goods)adapter.goods.get(goods.itemId);
        modified.buyCount = count;
        holder.countView.setText(String.valueOf(count));
        ShopCartAdapter.updateStepButtons(holder.increaseButton, holder.decreaseButton, count, modified.countLimit);

        adapter.activity.refreshTotal();
	}
}
