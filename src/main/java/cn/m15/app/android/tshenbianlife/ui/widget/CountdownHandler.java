/*
 * Drives a once-per-second countdown while the chronometer's running flag is set. Each message
 * either dispatches a tick and reposts itself 1000 ms later, or, when no time is left by the
 * current wall-clock time, dispatches finish and stops the chronometer.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
	final CountdownChronometer chronometer;
	
	CountdownHandler(CountdownChronometer chronometer) {
		this.chronometer = chronometer;
	}

	@Override
    public final void handleMessage(Message m) {
        if (chronometer.running) {
            long realtime = System.currentTimeMillis();
            if (chronometer.hasTimeLeft(realtime)) {
            	chronometer.dispatchTick();
                sendMessageDelayed(Message.obtain(this, 3), 1000);
            } else {
                chronometer.dispatchFinish();
                chronometer.stop();
            }
        }
    }
}
