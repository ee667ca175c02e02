/*
 * Starts a new gift load on each pull-down; the load callbacks end the refresh animation.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener
    implements PullToRefreshBase.OnRefreshListener
{
    final GiftGoodsFragment owner;

    PullRefreshListener(GiftGoodsFragment giftgoodsfragment)
    {
        owner = giftgoodsfragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase pulltorefreshbase)
    {
        owner.loadGifts();
    }
}
