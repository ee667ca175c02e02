/*
 * Host activities implement this to receive the recording dialog's result.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

public interface RecordCallback {
	/**
	 * Gets the recorded file path, or an empty string when the take was too short.
	 */
	public void onRecordFinished(String filepath);
}
