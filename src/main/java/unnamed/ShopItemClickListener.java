/*
 * Opens GoodsListActivity for the tapped row of ShopListFragment's list, handing over that row's
 * Shop from the fragment's adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.m15.app.android.tshenbianlife.entity.Shop;
import cn.m15.app.android.tshenbianlife.ui.activity.GoodsListActivity;

final class ShopItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    ShopItemClickListener(final ShopListFragment shoplistfragment) {
        fragment = shoplistfragment;
    }

    @Override
    public final void onItemClick(final AdapterView adapterview, final View view, final int i,
            final long l) {
        // the list position counts the pull-to-refresh header
        final Shop shop = (Shop)fragment.adapter.getItem(i - 1);
        final Intent intent = new Intent(fragment.getActivity(), GoodsListActivity.class);
        // putExtra accepts the Shop as is, so Shop is Serializable or Parcelable; the receiving
        // side must read it under the same "shop" key.
        intent.putExtra("shop", shop);
        fragment.startActivity(intent);
    }

    final ShopListFragment fragment;
}
