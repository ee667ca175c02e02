/*
 * Holds one Timer whose task posts a message to a CountdownHandler every 60 seconds, so
 * OrderPendingFragment refreshes its tip text on the handler's thread. Only one manager exists at
 * a time: getInstance replaces it, and release cancels its timer and task.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每分钟通知一次 OrderPendingFragment 刷新提示。
 */
final class CountdownManager {

    private static CountdownManager instance;

    CountdownHandler handler;

    private Timer timer;

    private TimerTask timerTask;

    private CountdownManager(OrderPendingFragment fragment) {
        handler = new CountdownHandler(fragment);
        timer = new Timer();
        timerTask = new CountdownTickTask(this);
    }

    public static synchronized CountdownManager getInstance(OrderPendingFragment fragment) {
        // Because the old manager is released first, the null check always passes and every call
        // builds a new manager bound to the given fragment.
        release();
        if (instance == null) {
            instance = new CountdownManager(fragment);
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            CountdownManager manager = instance;
            // kill timertask
            if (manager.timerTask != null) {
                manager.timerTask.cancel();
                manager.timerTask = null;
            }
            // kill timer
            if (manager.timer != null) {
                manager.timer.cancel();
                manager.timer = null;
            }
            instance = null;
        }
    }

    public final void start() {
        if (timer != null && timerTask != null) {
            // The first tick comes after 60 s, then every 60 s. A TimerTask can be scheduled only
            // once, so a second start on the same manager makes Timer throw IllegalStateException;
            // after release both fields are null and start does nothing.
            timer.schedule(timerTask, 60000L, 60000L);
        }
    }
}
