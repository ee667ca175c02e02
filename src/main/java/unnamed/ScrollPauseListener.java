/*
 * Pauses the shared ImageLoader while a list flings and resumes it once scrolling stops.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表快速滑动时暂停图片加载，停止滚动后恢复。
 */
public final class ScrollPauseListener implements OnScrollListener {

    /**
     * Taken once, when the listener is created.
     */
    private ImageLoader loader = ImageLoader.getInstance();

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // A touch-scroll state leaves the loader as it is, so after a fling it stays paused until
        // the list is idle.
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_FLING:
            loader.pause();
            break;
        case OnScrollListener.SCROLL_STATE_IDLE:
            loader.resume();
            break;
        default:
            break;
        }
    }
}
