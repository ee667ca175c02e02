/*
 * Holds a category row's title, count and indicator views for reuse.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView;
	TextView countView;
	ImageView iconView;
}
