/*
 * Runs on the time view's thread to refresh the clock text and feed the recorder's peak amplitude
 * to the wave view.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

final class TimeDisplayUpdater implements Runnable {

	final RecordTimerTask timer;

	final String text;

	TimeDisplayUpdater(RecordTimerTask timer, String text) {
		this.timer = timer;
		this.text = text;
	}

	@Override
	public void run() {
		// Reads the tick count when it runs, not when it was posted, so the text changes only on
		// whole-second ticks.
		if (timer.owner.elapsedTicks % 10 == 0) {
			timer.owner.timeText.setText(text);
		}

		if (timer.owner.recorder != null) {
			int max = timer.owner.recorder.getMaxAmplitude();

			timer.owner.waveView.setAmplitude(max);

			timer.owner.waveView.invalidate();
		}
	}

}
