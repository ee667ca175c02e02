/*
 * Draws its own text in place of TextView's rendering, since onDraw never calls super. The text is
 * broken into at most maxLines lines with Paint.breakText. Each line's baseline is placed at its
 * line number times the text size times the spacing multiplier. A single END-ellipsized line is
 * instead cut short and ends in three dots.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class WellFormattedTextView extends TextView {

	private final String namespace = "http://schemas.android.com/apk/res/android";
	
	private String text;
	private float paddingLeft;
	private float paddingRight;
	private float textSize;
	private float availableWidth;
	
	private float extraStart;
	private float extraEnd;
	
	private int maxLines;
	private float lineSpacingMultiplier = 1.3f;
	private int textColor;
	private Paint paint = new Paint();

	public WellFormattedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);       

		text = attrs.getAttributeValue(namespace, "text");
			
		// The lines attribute defaults to 2 when it is absent.
		maxLines = attrs.getAttributeIntValue(namespace, "lines", 2);
		
		textSize = getTextSize();
		textColor = getTextColors().getDefaultColor();
		paddingLeft = getTotalPaddingLeft();
		paddingRight = getTotalPaddingRight();
		
		extraStart = 0;
		extraEnd = 0;
		
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		
		// For example, 2 lines at a 20 px text size with 1.3 spacing give a height of 62 px.
		setHeight((int)(maxLines * (int)textSize * lineSpacingMultiplier + 10));
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Picks the color for the current state, such as pressed, and falls back to 0 when none
		// matches.
		int color = getTextColors().getColorForState(getDrawableState(), 0);
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		text = getText().toString();
		
		availableWidth = getWidth() - paddingLeft - paddingRight - extraStart - extraEnd;
		int fitCount = paint.breakText(text, 0, text.length(), true, availableWidth, null);
		
		if (fitCount != text.length()) {
			// ellipsize if needed.
			if (1 == maxLines && fitCount > 0 && getEllipsize() == TextUtils.TruncateAt.END) {
				// Drops the last fitting character to make room for the dots; for example, 10
				// fitting characters keep 9 plus "...".
				text = text.substring(0, fitCount - 1) + "...";
				fitCount = text.length();
			} else {
				int line = 1;
				while (true) {
					canvas.drawText(text, 0, fitCount, paddingLeft, line * textSize * lineSpacingMultiplier, paint);
					line ++;
					if (line > maxLines) {
						return;
					}
					
					// Each pass continues with the characters that did not fit on the previous
					// line.
					text = text.substring(fitCount);
					fitCount = paint.breakText(text, 0, text.length(), true, availableWidth, null);
				}
			}
		}
		
		canvas.drawText(text, 0, fitCount, paddingLeft, 1 * textSize * lineSpacingMultiplier, paint);
	}
	
	
	/**
	 * Changes the drawing size only; the height set in the constructor stays the same.
	 */
	public void setTextSizePx(float size) {
		textSize = size;
		paint.setTextSize(size);
	}

	public void setLineSpacingMultiplier(float multiplier) {
		lineSpacingMultiplier = multiplier;
	}
}
