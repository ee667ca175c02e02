/*
 * After a failed gift fetch it ends the refresh animation and hides the spinner, and leaves the
 * list contents untouched.
 */
package unnamed;

import android.view.View;

final class GiftGoodsErrorCallback implements ErrorCallback
{
    final GiftGoodsFragment owner;

    GiftGoodsErrorCallback(GiftGoodsFragment giftgoodsfragment)
    {
        owner = giftgoodsfragment;
    }

    @Override
    public final void onError(ErrorInfo errorinfo)
    {
        owner.refreshLayout.onRefreshComplete();
        owner.progressBar.setVisibility(View.GONE);
    }
}
