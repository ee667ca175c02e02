/*
 * Makes the toast's view VISIBLE as soon as the show animation starts, so isShowing turns true at
 * once and repeated show calls skip restarting it.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.view.View;
import android.view.animation.Animation;

final class ShowListener implements Animation.AnimationListener {

	final IntegralToast toast;

	ShowListener(final IntegralToast toast) {
		this.toast = toast;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		toast.view.setVisibility(View.VISIBLE);
	}
}
