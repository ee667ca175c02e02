/*
 * Dismisses an IntegralToast when a message with what 0 arrives. The toast is held weakly, so a
 * pending delayed message does not keep it alive, and the message is ignored once the toast is
 * collected.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import unnamed.Logger;

final class DismissHandler extends Handler {

	private WeakReference<IntegralToast> toastRef;

	public DismissHandler(final IntegralToast toast) {
		toastRef = new WeakReference<IntegralToast>(toast);
	}

	@Override
	public void handleMessage(final Message msg) {
		final IntegralToast toast = toastRef.get();
		if (msg.what == 0 && null != toast) {
			Logger.debug("IntegralToast", "MyHandler try dismiss");
			toast.dismiss();
		}
	}
}
