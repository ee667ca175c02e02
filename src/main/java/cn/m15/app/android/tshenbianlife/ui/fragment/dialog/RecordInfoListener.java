/*
 * Listens for MediaRecorder info events and stops the owning dialog's recorder on the max-duration
 * or unknown events.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.media.MediaRecorder;

import unnamed.Logger;

final class RecordInfoListener implements MediaRecorder.OnInfoListener {

	final RecordDialogFragment owner;

	RecordInfoListener(RecordDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {

		switch (what) {
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED: {

			Logger.log("RecordDialog", "record is stop!!");

			// Stops the recorder without reporting a result; the path is still sent on the next
			// touch-up.
			owner.stopRecorder();
		}
			break;
		case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN: {

			Logger.log("RecordDialog", "info unkown!!");

			owner.stopRecorder();
		}
			break;
		}
	}

}
