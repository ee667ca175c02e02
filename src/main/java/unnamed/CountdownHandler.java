/*
 * Turns what-0 messages from CountdownTickTask into OrderPendingFragment.updateCountdown calls on
 * the handler's thread, while the fragment is still reachable.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class CountdownHandler extends Handler {

    /**
     * 设成弱引用
     */
    private WeakReference fragmentRef;

    public CountdownHandler(OrderPendingFragment fragment) {
        // Weak so that queued messages or the running timer do not keep a destroyed fragment in
        // memory.
        this.fragmentRef = new WeakReference(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.log("send_tips", "SendFragmentRef >>> " + fragmentRef.get());
        // Messages with any other what value, or arriving after the fragment was collected, are
        // dropped after logging.
        if (msg.what == 0 && fragmentRef.get() != null) {
            ((OrderPendingFragment) fragmentRef.get()).updateCountdown();
        }
    }
}
