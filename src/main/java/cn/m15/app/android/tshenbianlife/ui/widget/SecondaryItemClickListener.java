package cn.m15.app.android.tshenbianlife.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import cn.m15.app.android.tshenbianlife.entity.Bundle2;

/**
 * Secondary click: the label becomes "parent/child", using the checked primary row as the parent.
 */
final class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
	final CascadePopupWindow popup;
	
	SecondaryItemClickListener(CascadePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, View view, int position, long rowId) {
		CategoryAdapter adapter = (CategoryAdapter)parent.getAdapter();
		Bundle2 item = (Bundle2)adapter.getItem(position);

		// Confirms the checked primary row as the selection, so reopening restores this parent.
		popup.selectedIndex = popup.primaryList.getCheckedItemPosition();

		String categoryLabel = ((Bundle2)popup.primaryAdapter.getItem(popup.selectedIndex)).bundleTitle;
		popup.selectedLabel = categoryLabel + "/" + item.bundleTitle;
		
		popup.listener.onSelected(item);
	}
}
