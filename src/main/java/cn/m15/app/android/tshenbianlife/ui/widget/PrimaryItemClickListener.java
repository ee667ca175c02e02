/*
 * Handles a click on a top-level category by checking that row and clearing the old children. If
 * the category has no children, it becomes the final choice, labelled with its title, and the
 * listener is notified. Otherwise its children appear and the choice waits for the secondary list.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import cn.m15.app.android.tshenbianlife.entity.Category;

final class PrimaryItemClickListener implements AdapterView.OnItemClickListener {
	final CascadePopupWindow popup;
	
	PrimaryItemClickListener(CascadePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, View view, int position, long rowId) {
		popup.primaryList.setItemChecked(position, true);
		
		CategoryAdapter adapter = (CategoryAdapter)parent.getAdapter();
		Category item = (Category)adapter.getItem(position);
		
		popup.secondaryAdapter.clear();

		if (!popup.showChildren(item)) {
			popup.selectedLabel = item.title;
			popup.selectedIndex = popup.primaryList.getCheckedItemPosition();
			popup.listener.onSelected(item);
		}
	}
}
