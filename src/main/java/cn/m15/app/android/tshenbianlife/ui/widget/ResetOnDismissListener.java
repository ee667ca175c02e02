/*
 * When the popup closes, returns the anchor to its normal dropdown background and, once a choice
 * has been made, shows that choice's label as the anchor's text.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.text.TextUtils;
import android.widget.PopupWindow;

import cn.m15.app.android.tshenbianlife.R;

final class ResetOnDismissListener implements PopupWindow.OnDismissListener {
	
	final CascadePopupWindow popup;

	ResetOnDismissListener(CascadePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onDismiss() {
		popup.anchorView.setBackgroundResource(R.drawable.btn_dropdown);

		if (!TextUtils.isEmpty(popup.selectedLabel)) {
			popup.anchorView.setText(popup.selectedLabel);
		}
	}
}
