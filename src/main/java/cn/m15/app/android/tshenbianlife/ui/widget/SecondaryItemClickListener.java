/*
 * Handles a click on a child category. The label becomes the checked parent's title, a slash, and
 * the child's title, for example Food/Noodles. The parent's row is saved so the next showAt
 * reopens it, and then the listener receives the child.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import cn.m15.app.android.tshenbianlife.entity.Category;

final class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
	final CascadePopupWindow popup;
	
	SecondaryItemClickListener(CascadePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, View view, int position, long rowId) {
		CategoryAdapter adapter = (CategoryAdapter)parent.getAdapter();
		Category item = (Category)adapter.getItem(position);

		popup.selectedIndex = popup.primaryList.getCheckedItemPosition();

		String categoryLabel = ((Category)popup.primaryAdapter.getItem(popup.selectedIndex)).title;
		popup.selectedLabel = categoryLabel + "/" + item.title;
		
		popup.listener.onSelected(item);
	}
}
