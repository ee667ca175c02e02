/*
 * On a successful category fetch, hides the progress dialog and refills the primary list by
 * reading CategoryStore again. The result object passed in is not read.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.entity.Category;
import cn.m15.app.android.tshenbianlife.entity.CategoryStore;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import java.util.ArrayList;

import unnamed.SuccessCallback;

final class ReloadCallback implements SuccessCallback {
	
	final CascadePopupWindow popup;

	ReloadCallback(CascadePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onSuccess(Object result) {
		ProgressDialogFragment.hideProgress((FragmentActivity)popup.context);
		ArrayList<Category> categories = CategoryStore.getInstance().loadCategories(popup.context);
		popup.primaryAdapter.items.clear();
		popup.primaryAdapter.items.addAll(categories);
		popup.primaryAdapter.notifyDataSetChanged();
	}
}
