/*
 * Shows a message in a given view with show and hide animations, then hides it by itself.
 * ShowListener and HideListener switch the view's visibility, which isShowing reads, and
 * DismissHandler calls dismiss when the delayed message 0 arrives. startTime opens a single 5000
 * ms window that every later show call shares until dismissImmediately resets it.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;

import unnamed.Logger;

/**
 * 积分消息提醒
 */
public final class IntegralToast {

	View view;
	private TextView textView;
	public String text;
	private Animation showAnimation;
	private Animation hideAnimation;
	private DismissHandler handler;
	public long startTime;

	public IntegralToast(final Context context, final View toastView) {
		showAnimation = AnimationUtils.loadAnimation(context,
				R.anim.integral_toast_show);
		showAnimation.setAnimationListener(new ShowListener(this));
		hideAnimation = AnimationUtils.loadAnimation(context,
				R.anim.integral_toast_hide);
		hideAnimation.setAnimationListener(new HideListener(this));
		handler = new DismissHandler(this);
		view = toastView;
		textView = (TextView) view.findViewById(R.id.summay_integral);
	}

	/**
	 * Returns 0 while the view is visible, otherwise startTime. Example: a first call at t=1000
	 * schedules dismissal at 6000. A call at 3000 after a hide waits 3000 ms and so still ends at
	 * 6000. A call at 7000 computes -1000 and shows nothing.
	 */
	public synchronized long show() {
		if (isShowing()) {
			Logger.debug("IntegralToast", "isShowing:" + isShowing());
			return 0;
		} else {
			if (0 == startTime) {
				startTime = System.currentTimeMillis();
			}

			// Dropping the pending message first keeps only one dismissal scheduled.
			handler.removeMessages(0);
			final long duration = 5000 - (System.currentTimeMillis() - startTime);
			Logger.debug("IntegralToast", "duration >>> " + duration);
			if (duration > 0) {
				handler.sendEmptyMessageDelayed(0, duration);
				textView.setText(text);
				Logger.debug("IntegralToast", "Visible >>> " + view.getVisibility());
				if (View.VISIBLE != view.getVisibility()) {
					view.startAnimation(showAnimation);
				}
			}
		}
		return startTime;
	}

	public synchronized boolean isShowing() {
		return null != view && View.VISIBLE == view.getVisibility();
	}

	public synchronized void dismiss() {
		Logger.debug("IntegralToast", "attemp to dismiss");
		if (isShowing()) {
			Logger.debug("IntegralToast", "dismiss success");
			view.startAnimation(hideAnimation);
		}
	}

	public synchronized boolean isWithinDisplayTime() {
		// Uses 4900 ms, 100 less than the window in show, and counts a toast that never started as
		// within its time.
		return (0 == startTime)
				|| System.currentTimeMillis() - startTime < 4900;
	}

	/**
	 * 销毁之前立即删除已有消息提示
	 */
	public synchronized void dismissImmediately() {
		Logger.debug("IntegralToast", "attemp to dismiss driect");
		if (isShowing()) {
			Logger.debug("IntegralToast", "driect dismiss success ");
			view.setVisibility(View.GONE);
		}
		handler.removeMessages(0);
		// Resetting startTime lets the next show open a fresh 5000 ms window.
		startTime = 0;
	}
}
