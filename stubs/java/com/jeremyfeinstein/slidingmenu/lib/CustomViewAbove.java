// Stand-in for the SlidingMenu library's CustomViewAbove, which is not served here (see stubs/).
package com.jeremyfeinstein.slidingmenu.lib;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu's above view: it holds the activity's content and moves it to the right to
 * show the menu lying behind it ({@link #viewBehind}). Item 0 is the menu shown, item 1 the content shown. The
 * user can drag the content sideways when sliding is enabled (touch mode 0: from the left edge, 1:
 * anywhere, 2: not at all); with the menu shown, a tap on the content left on screen closes it.
 * There is no animation: a settle puts the content in place at once.
 */
public class CustomViewAbove extends FrameLayout {

	/** The behind view; {@link BehindScrollStateListener} disables its children while the user drags. */
	CustomViewBehind viewBehind;
	/** Told the new item after a settle that changed it ({@link MenuListenerDispatcher}). */
	MenuStateListener menuStateListener;
	private final ScrollStateListener scrollStateListener = new BehindScrollStateListener(this);
	private final SlidingMenu menu;
	private final int touchSlop;
	private final int marginWidth;
	private int currentItem = 1;
	private boolean slidingEnabled = true;
	private int touchMode = 0;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastRawX;

	CustomViewAbove(SlidingMenu menu) {
		super(menu.getContext());
		this.menu = menu;
		touchSlop = ViewConfiguration.get(menu.getContext()).getScaledTouchSlop();
		marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
	}

	int getCurrentItem() {
		return currentItem;
	}

	void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	void setTouchMode(int mode) {
		touchMode = mode;
	}

	/**
	 * The flag says whether the menu state listener hears of a change; in SlidingMenu's
	 * CustomViewAbove the second argument of setCurrentItem asks for a smooth scroll instead.
	 */
	void setCurrentItem(int item, boolean notify) {
		boolean changed = item != currentItem;
		currentItem = item;
		scrollStateListener.onScrollStateChanged(2);
		layoutOffset();
		scrollStateListener.onScrollStateChanged(0);
		if (changed && notify && menuStateListener != null) {
			menuStateListener.onMenuStateChanged(item);
		}
	}

	/** Puts the content where the current item wants it (again after each layout, as widths change). */
	void layoutOffset() {
		if (!dragging) {
			setOffset(currentItem == 0 ? viewBehind.getWidth() : 0);
		}
	}

	private void setOffset(float x) {
		setTranslationX(x);
		viewBehind.setVisibility(x > 0 || currentItem == 0 ? View.VISIBLE : View.INVISIBLE);
		// The shadow and the fade are drawn by the SlidingMenu around its children.
		menu.invalidate();
	}

	private boolean startDragIfMoved(MotionEvent ev) {
		if (!dragging) {
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			boolean allowed = slidingEnabled && (currentItem == 0 || touchMode == 1 || (touchMode == 0 && downX < marginWidth));
			if (allowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				dragging = true;
				lastRawX = ev.getRawX();
				scrollStateListener.onScrollStateChanged(1);
				post(new LayerTypeSetter(menu, View.LAYER_TYPE_HARDWARE));
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// With the menu shown, the content left on screen takes the touch itself.
			return currentItem == 0;
		case MotionEvent.ACTION_MOVE:
			return startDragIfMoved(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return currentItem == 0 || (slidingEnabled && touchMode != 2);
		case MotionEvent.ACTION_MOVE:
			if (startDragIfMoved(ev)) {
				float x = getTranslationX() + ev.getRawX() - lastRawX;
				lastRawX = ev.getRawX();
				setOffset(Math.max(0, Math.min(viewBehind.getWidth(), x)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				post(new LayerTypeSetter(menu, View.LAYER_TYPE_NONE));
				setCurrentItem(getTranslationX() > viewBehind.getWidth() / 2f ? 0 : 1, true);
			} else if (currentItem == 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setCurrentItem(1, true);
			}
			return true;
		default:
			return true;
		}
	}
}
