/*
 * Receives the category chosen in either list of the popup.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import cn.m15.app.android.tshenbianlife.entity.Category;

public interface SelectionListener {
	void onSelected(Category item);
}
