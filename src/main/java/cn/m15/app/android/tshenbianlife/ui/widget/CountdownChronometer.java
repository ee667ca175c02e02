/*
 * Shows the time from now until endTime, a System.currentTimeMillis value, as elapsed-time text.
 * start handles the first tick at once through CountdownHandler, while stop, also run on detach,
 * clears running and drops queued ticks.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.content.Context;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time left until an end time (wall clock, ms) as mm:ss, once a second while running.
 */
public class CountdownChronometer extends TextView {
	boolean running;
	private long endTime;
	private final CountdownHandler handler = new CountdownHandler(this);

	public CountdownChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	final boolean hasTimeLeft(long now) {
		return now < endTime;
	}

	final void dispatchTick() {
		// The time is clamped and truncated: 61,999 ms left shows 01:01, and an end time already
		// past shows 00:00.
		long left = Math.max(0, endTime - System.currentTimeMillis());
		setText(DateUtils.formatElapsedTime(left / 1000));
	}

	final void dispatchFinish() {
		setText(DateUtils.formatElapsedTime(0));
	}

	public final void start() {
		stop();
		running = true;
		// The message is handled directly, not sent, so the first tick runs immediately.
		handler.handleMessage(Message.obtain(handler, 3));
	}

	public final void stop() {
		running = false;
		handler.removeMessages(3);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}
}
