/*
 * Handles taps on a gift in the expandable list. It opens a non-cancelable GiftDialogFragment with
 * the tapped gift stored as a parcelable argument and its score shown in the summary.
 * GiftGoodsFragment.onItemChosen later reads that argument back to start the exchange.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.m15.app.android.tshenbianlife.entity.GiftGoods;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment.DialogParams;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.GiftDialogFragment;

final class GiftGoodsClickListener implements ExpandableListView.OnChildClickListener
{
    final GiftGoodsFragment owner;

    GiftGoodsClickListener(GiftGoodsFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long id)
    {
        // The positions index the owner adapter's current groups, so they follow the most recent
        // load.
        GiftGoods gift = (GiftGoods)owner.adapter.getChild(groupPosition, childPosition);
        Bundle params = new Bundle();
        params.putParcelable("gift", gift);

        DialogParams dialogParams = new DialogParams();
        dialogParams.tag = "dialog_gift_goods_detail";
        dialogParams.targetTag = "giftGoodsList";
        // The score fills the gift_exchange_format string; for example, a score of 500 is placed
        // into that format as 500.
        dialogParams.summary = owner.getString(R.string.gift_exchange_format, Integer.valueOf(gift.score));

        dialogParams.cancelable = false;
        // With too few points the confirm button does nothing, so the close button is the way out.
        dialogParams.showCloseButton = true;
        dialogParams.showCustomView = true;
        GiftDialogFragment dialog = new GiftDialogFragment();
        dialog.setArguments(params);
        dialog.setParams(dialogParams);
        dialog.show(owner.getActivity());

        // Returning false leaves the click unconsumed, so the list view still handles it as usual.
        return false;
    }
}
