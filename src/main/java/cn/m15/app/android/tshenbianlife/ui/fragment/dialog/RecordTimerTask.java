/*
 * Counts recording time in 100 ms ticks and posts the formatted clock to the owner's time view.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import java.util.Locale;

final class RecordTimerTask implements Runnable {

	final RecordDialogFragment owner;

	RecordTimerTask(RecordDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.elapsedTicks++;
		int ticks = owner.elapsedTicks;
		// For example, 125 ticks gives 12 s, shown as "00:12"; 730 ticks would give "01:13".
		int totalSeconds = ticks / 10;
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		String timeStr = String.format(Locale.getDefault(), "%02d:%02d",
				minutes, seconds);

		owner.timeText.post(new TimeDisplayUpdater(this, timeStr));

		// At 300 ticks, totalSeconds reaches 30 and reposting ends, so the clock stops at "00:30".
		if (totalSeconds < 30) {
			owner.handler.postDelayed(this, 100);
		}
	}

}
