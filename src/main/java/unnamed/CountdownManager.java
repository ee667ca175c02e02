package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每分钟通知一次 OrderPendingFragment 刷新提示。
 */
final class CountdownManager {

    /**
     * Only one manager exists process-wide, tied to the most recent fragment.
     */
    private static CountdownManager instance;

    CountdownHandler handler;

    private Timer timer;

    private TimerTask timerTask;

    private CountdownManager(OrderPendingFragment fragment) {
        handler = new CountdownHandler(fragment);
        timer = new Timer();
        timerTask = new CountdownTickTask(this);
    }

    /**
     * Always tears down the previous instance first. Because of that, a fresh manager, timer and
     * task are built on every call.
     */
    public static synchronized CountdownManager getInstance(OrderPendingFragment fragment) {
        release();
        if (instance == null) {
            instance = new CountdownManager(fragment);
        }
        return instance;
    }

    /**
     * Not synchronized, unlike getInstance. After release, the timer is cancelled and cannot be
     * rescheduled.
     */
    public static void release() {
        if (instance != null) {
            CountdownManager timerHandler = instance;
            // kill timertask
            if (timerHandler.timerTask != null) {
                timerHandler.timerTask.cancel();
                timerHandler.timerTask = null;
            }
            // kill timer
            if (timerHandler.timer != null) {
                timerHandler.timer.cancel();
                timerHandler.timer = null;
            }
            instance = null;
        }
    }

    public final void start() {
        if (timer != null && timerTask != null) {
            // Ticks every 60 s, starting 60 s from now, on the Timer's own thread.
            timer.schedule(timerTask, 60000L, 60000L);
        }
    }
}
