/*
 * Sets the toast's view to GONE when the hide animation ends, so IntegralToast.isShowing keeps
 * returning true while that animation is still running.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.view.View;
import android.view.animation.Animation;

final class HideListener implements Animation.AnimationListener {

	final IntegralToast toast;

	HideListener(final IntegralToast toast) {
		this.toast = toast;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		toast.view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
