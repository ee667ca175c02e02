/*
 * Draws a recording level meter over its children. The layers are a frame image, a level image
 * clipped by the current amplitude, a bar that moves with that level, and a background bitmap
 * drawn on top. Positions are given against a 244 by 244 design and scaled to the view size on the
 * first draw.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.m15.app.android.tshenbianlife.R;

public class RecorderFrameLayout extends FrameLayout {
	
	public RecorderFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A FrameLayout skips onDraw unless this flag is cleared.
		setWillNotDraw(false);
		initBitmaps();
		this.context = context;
	}

	public RecorderFrameLayout(Context context) {
		super(context);
		setWillNotDraw(false);
		initBitmaps();
		this.context = context;
	}
	
	private void initBitmaps() {
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recorder_background);
		
		frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recorder_frame);
		levelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recorder_level);

		barBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recorder_bar);
		barRect = new Rect();
		barOffsetRect = new Rect();
	}
	
	private Bitmap backgroundBitmap = null;
	private Bitmap frameBitmap = null;
	private Bitmap barBitmap = null;
	private Bitmap levelBitmap = null;
	
	private Bitmap scaledBackground = null;
	private Bitmap scaledFrame = null;
	private Bitmap scaledBar = null;
	private Bitmap scaledLevel = null;
	
	private Rect backgroundRect;
	private Rect frameRect;
	private Rect barRect, barOffsetRect;

	private Context context;
	private ClipDrawable levelDrawable = null;
	
	private int amplitude = 0;
	
	private Paint paint = new Paint();
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int w = getWidth(), h = getHeight();
		// The scaled copies and rectangles are built once, from the size at the first draw.
		if (scaledBackground == null) {
			scaledBackground = Bitmap.createScaledBitmap(backgroundBitmap, w, h, false);
			backgroundRect = new Rect(0, 0, w, h);
			
			// For example, a 488 by 488 view gives ratios of 2, so the frame is 140 by 292 at left
			// 174, top 24.
			float hRatio = w / 244f, vRatio = h / 244f;
			
			// frame
			int frameW = (int)(70 * hRatio), frameH = (int)(146 * vRatio);
			int frameL = (int)(87 * hRatio), frameT = (int)(12 * vRatio);
			scaledFrame = Bitmap.createScaledBitmap(frameBitmap, frameW, frameH, false);
			frameRect = new Rect(frameL, frameT, frameL + frameW, frameT + frameH);
			
			scaledLevel = Bitmap.createScaledBitmap(levelBitmap, frameW, frameH, false);
			
			// bar
			int barW = (int)(114 * hRatio), barH = (int)(20 * vRatio);
			scaledBar = Bitmap.createScaledBitmap(barBitmap, barW, barH, false);
			int barL = (int)(65 * hRatio), barT = (int)(-4 * vRatio);
			barRect.set(barL, barT, barL + barW, barT + barH);
			
			BitmapDrawable d = new BitmapDrawable(context.getResources(), scaledLevel);
			// Gravity.TOP with VERTICAL keeps the top part of the level image and clips its lower
			// part as the level falls.
			levelDrawable = new ClipDrawable(d, Gravity.TOP, ClipDrawable.VERTICAL);
		}
		canvas.drawBitmap(scaledFrame, null, frameRect, paint);
		
		// The ratio runs from 1 at amplitude 0 down to 0 at 32767. For example, amplitude 16384
		// gives about 0.5, which means a clip level of 4999 out of 10000 and a bar moved down
		// about half the frame height.
		float ratio = (32767f - amplitude)/32767f;
		levelDrawable.setBounds(frameRect);
		levelDrawable.setLevel((int)(ratio * 10000.0));
		levelDrawable.draw(canvas);
		
		barOffsetRect.set(barRect);
		barOffsetRect.offset(0, (int)(ratio * frameRect.height()));
		canvas.drawBitmap(scaledBar, null, barOffsetRect, paint);
		
		// The background is drawn last, so it covers the earlier layers wherever it is opaque.
		canvas.drawBitmap(scaledBackground, null, backgroundRect, paint);
	}
	
	/**
	 * Only stores the value; the meter reflects it on the next draw of the view.
	 */
	public void setAmplitude(int amp) {
		this.amplitude = amp;
	}
	
}
