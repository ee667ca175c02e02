/*
 * Runs when the gift fetch succeeds. It hides the spinner and ends the refresh, then, if the list
 * is not null, gives the groups to the adapter and expands every group so all gifts are visible.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

final class GiftGoodsLoadCallback
    implements SuccessCallback
{
    final GiftGoodsFragment owner;

    GiftGoodsLoadCallback(GiftGoodsFragment giftgoodsfragment)
    {
        owner = giftgoodsfragment;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        ArrayList goodGroups = (ArrayList)obj;
        owner.progressBar.setVisibility(View.GONE);
        owner.refreshLayout.onRefreshComplete();

        if (goodGroups != null)
        {
            owner.adapter.setGroups(goodGroups);

            for (int i = 0; i < owner.adapter.getGroupCount(); i++)
                owner.listView.expandGroup(i);
        }
    }
}
