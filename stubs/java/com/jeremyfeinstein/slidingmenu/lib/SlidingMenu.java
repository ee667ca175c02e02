// Stand-in for the SlidingMenu library's SlidingMenu, which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the SlidingMenu library's SlidingMenu: a view group with a behind view (the menu) and
 * an above view (the content) lying over it. Showing the menu moves the content right, leaving
 * {@code setBehindOffsetRes} pixels of it on screen; showing the content puts it back. The listeners
 * fire through {@link MenuListenerDispatcher}.
 */
public class SlidingMenu extends ViewGroup {

	/** Called when the menu is shown. */
	public interface OnOpenListener {
		void onOpen();
	}

	/** Called when the content is shown again after the menu was open. */
	public interface OnCloseListener {
		void onClose();
	}

	/** Told when the menu is shown (state 0). */
	OnOpenListener openListener;
	/** State 2 belongs to a second menu on the right; this stand-in has only the left one, so it stays null. */
	OnOpenListener secondaryOpenListener;
	/** Told when the content is shown again (state 1). */
	OnCloseListener closeListener;

	private final CustomViewAbove above;
	private final CustomViewBehind behind;
	private View content;
	private View menu;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private final Paint fadePaint = new Paint();

	public SlidingMenu(Context context) {
		super(context);
		behind = new CustomViewBehind(context);
		behind.setVisibility(View.INVISIBLE);
		above = new CustomViewAbove(this);
		above.viewBehind = behind;
		above.menuStateListener = new MenuListenerDispatcher(this);
		addView(behind);
		addView(above);
		fadePaint.setColor(Color.BLACK);
	}

	/** The content inside the above view, null until set. */
	public View getContent() {
		return content;
	}

	/** The menu inside the behind view, null until set. */
	public View getMenu() {
		return menu;
	}

	/** The menu on the right: this stand-in has none. */
	public View getSecondaryMenu() {
		return null;
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
		content = view;
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
		menu = view;
	}

	/**
	 * Jumps straight to the menu. SlidingMenu's showMenu() animates the slide; showContent() and
	 * toggle() here likewise jump where the library animates.
	 */
	public void showMenu() {
		above.setCurrentItem(0, true);
	}

	public void showContent() {
		above.setCurrentItem(1, true);
	}

	/** Toggles between the menu and the content. */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return above.getCurrentItem() == 0;
	}

	public void setSlidingEnabled(boolean enabled) {
		above.setSlidingEnabled(enabled);
	}

	public void setTouchModeAbove(int mode) {
		above.setTouchMode(mode);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		above.layout(0, 0, right - left, bottom - top);
		behind.layout(0, 0, behind.getMeasuredWidth(), bottom - top);
		above.layoutOffset();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == above && shadow != null && above.getTranslationX() > 0) {
			int edge = (int) above.getTranslationX();
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == behind && fadeDegree > 0 && behind.getWidth() > 0) {
			// The menu is darker the less of it is shown.
			float shown = above.getTranslationX() / behind.getWidth();
			fadePaint.setAlpha((int) (255 * fadeDegree * (1 - shown)));
			canvas.drawRect(0, 0, behind.getWidth(), getHeight(), fadePaint);
		}
		return more;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), above.getCurrentItem());
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		above.setCurrentItem(saved.item, false);
	}

	/** Which of menu (0) and content (1) is shown; {@link SavedStateCreator} is its creator. */
	public static class SavedState extends View.BaseSavedState {

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		final int item;

		SavedState(Parcelable superState, int item) {
			super(superState);
			this.item = item;
		}

		SavedState(Parcel in) {
			super(in);
			item = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(item);
		}
	}
}
