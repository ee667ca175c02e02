/*
 * Press-and-hold voice recorder dialog. onCreate prepares one MediaRecorder per dialog that writes
 * to a cached sound file. Touch-down starts it and posts RecordTimerTask, which counts 100 ms
 * ticks on the handler. It then posts TimeDisplayUpdater to refresh the clock and the wave view.
 * Touch-up stops the recorder, reports the file path or an empty string to the host through
 * RecordCallback, and dismisses. The recorder can also be stopped by RecordInfoListener at the 30
 * s cap, by onPause, or released in onDestroy. The helper classes read the package-private fields
 * directly.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.ui.widget.RecorderFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import unnamed.DensityUtils;
import unnamed.NoticeSoundCache;

public final class RecordDialogFragment extends DialogFragment implements
		View.OnClickListener, View.OnTouchListener {

	private Button recordButton;

	TextView timeText;

	RecorderFrameLayout waveView;

	// Elapsed recording time in 100 ms ticks
	int elapsedTicks = 0;

	/**
	 * Taken from the host in onAttach, so it is set before any touch can report a result.
	 */
	private RecordCallback listener;

	private File outputFile;

	MediaRecorder recorder;

	/**
	 * Guards touch-up: a result is reported only if touch-down actually started the recorder.
	 */
	private boolean recording = false;

	/**
	 * Runs timerTask; the same instance is reused for every 100 ms repost.
	 */
	Handler handler = new Handler();

	Runnable timerTask = new RecordTimerTask(this);

	

	@SuppressLint("NewApi")
	private void adjustButtonPadding() {
		// Padding is added only on Honeycomb and older, and is re-applied after each background
		// change because setting a background resource can reset padding.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			int bottom = DensityUtils.dipToPx(getActivity(), 6.0F);
			recordButton.setPadding(0, 0, 0, bottom);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the listener so we can send events to the host
			listener = (RecordCallback) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement NewAddressDialogListener");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_cancel) {

			this.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String fileName = "sound.mp3";

		// Every recording overwrites the same file name in the notice sound cache.
		outputFile = NoticeSoundCache.getInstance(getActivity()).getNoticeSoundFile(fileName);

		recorder = new MediaRecorder();

		// setAudioSource, setOutputFormat, setOutputFile, setAudioEncoder
		// methods must be called in this order or an IllegalStateException will
		// happen.

		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setOutputFile(outputFile.getAbsolutePath());
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// 30 000 ms matches the 30 s limit at which RecordTimerTask stops reposting itself.
		recorder.setMaxDuration(30 * 1000);
		// Reports max-duration and unknown info events, which stop the recorder early.
		recorder.setOnInfoListener(new RecordInfoListener(this));

		// A zero count is what lets the first touch-down start recording.
		elapsedTicks = 0;

		// If prepare fails, this is only logged, and the later start() throws a RuntimeException
		// that is caught in onTouch, which then records nothing.
		try {
			recorder.prepare();
		} catch (IOException e) {
			Log.e("RecordDialog", "prepare() failed");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View contentView = inflater.inflate(R.layout.fragment_dialog_record,
				null);
		((ImageButton) contentView.findViewById(R.id.ibtn_cancel))
				.setOnClickListener(this);

		recordButton = (Button) contentView.findViewById(R.id.btn_record);
		// The leading "a" is only a placeholder character; the span over index 0 to 1 replaces it
		// with the microphone icon.
		String text = "a " + getString(R.string.prompt_record_audio);
		Spannable spanText = new SpannableString(text);
		spanText.setSpan(new ImageSpan(getActivity(), R.drawable.ic_mi_voice,
				ImageSpan.ALIGN_BOTTOM),
				0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		recordButton.setText(spanText);
		recordButton.setOnTouchListener(this);
		adjustButtonPadding();

		timeText = (TextView) contentView.findViewById(R.id.tv_record_time);
		waveView = (RecorderFrameLayout) contentView
				.findViewById(R.id.record_animation_frame);

		AlertDialog dlg = builder.create();

		dlg.setView(contentView, 0, 0, 0, 0);

		return dlg;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clearing the flag makes a later touch-up after dismissal report nothing.
		recording = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A recorder that was prepared but never started is released here.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops and releases a running recorder; stopRecorder does nothing when
		// no tick has passed yet.
		stopRecorder();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting the count lets touch-down pass its start check again.
		elapsedTicks = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.btn_record) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				recordButton.setBackgroundResource(R.drawable.bg_record_button);
				adjustButtonPadding();

				// Both checks stop a second touch-down from restarting: once started, recording is
				// true and ticks keep rising.
				if (elapsedTicks == 0 && !recording) {
					// Get instance of Vibrator from current Context
					Vibrator vibrator = (Vibrator) getActivity()
							.getSystemService(Activity.VIBRATOR_SERVICE);

					// Vibrate for 100 milliseconds
					vibrator.vibrate(100);

					String timeStr = String.format(Locale.getDefault(),
							"%02d:%02d", 0, 0);

					timeText.setText(timeStr);

					try {
						recorder.start();
					} catch (RuntimeException e) {
						e.printStackTrace();
						// Nothing was recorded: no timer, no recording state, no path reported.
						return false;
					}

					// A zero delay runs the first tick as soon as the handler's queue reaches it,
					// so the first count happens immediately.
					handler.postDelayed(timerTask, 0);

					recording = true;
				}

			}
				break;
			case MotionEvent.ACTION_UP: {

				recordButton
						.setBackgroundResource(R.drawable.bg_record_button_pressed);

				if (recording) {

					stopRecorder();

					// Ten ticks is one second; for example, a release at 9 ticks (0.9 s) is
					// treated as too short.
					if (elapsedTicks <10) {
						Toast.makeText(
								getActivity(),
								getString(R.string.toast_prompt_record_too_short),
								Toast.LENGTH_SHORT).show();

						// The empty string is how the host learns no usable recording exists,
						// though the file may still have been written.
						listener.onRecordFinished("");
					} else {
						listener.onRecordFinished(outputFile.getAbsolutePath());
					}

					// Called only after a result was reported, so each recording yields exactly
					// one callback.
					dismiss();
				}

			}
				break;

			}

		}

		return false;
	}

	final void stopRecorder() {
		// With zero ticks the recorder has not run long enough to stop, so it is left for
		// onDestroy to release.
		if (recorder != null && elapsedTicks > 0) {

			try {
				recorder.stop();
				recorder.reset();
				recorder.release();
			} catch (Exception e) {
				Log.e("RecordDialog", "stop mediaRecorder failed");
			}

			// Nulling it marks the recorder as finished for onDestroy and TimeDisplayUpdater; it
			// is nulled even if stop threw.
			recorder = null;
		}
	}
}
