/*
 * Shows a full-width dropdown with two lists: top-level categories, and the children of the
 * checked one. Categories come from CategoryStore. When none are stored at show time, a
 * GetCategories request runs behind a progress dialog, and its callbacks either refill the primary
 * list or pass the error on. Clicking a category that has no children, or clicking any child,
 * stores selectedIndex and selectedLabel and notifies the SelectionListener. The package-private
 * fields are shared with the helper listener and callback classes.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Category;
import cn.m15.app.android.tshenbianlife.entity.CategoryStore;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import java.util.ArrayList;

import unnamed.ErrorCallback;
import unnamed.GetCategories;

public final class CascadePopupWindow {
	ListView primaryList;
	private ListView secondaryList;
	CategoryAdapter primaryAdapter;
	CategoryAdapter secondaryAdapter;
	private PopupWindow popupWindow;
	/**
	 * This primary row is restored on each showAt. It starts at 0 and changes only when a final
	 * choice is made.
	 */
	int selectedIndex;
	String selectedLabel;
	LayoutInflater inflater;
	TextView anchorView;
	SelectionListener listener;
	ErrorCallback callback;
	Context context;
	private int pageSize;
	
	/**
	 * context must be a FragmentActivity for the fetching path in showAt, which casts it.
	 */
	public CascadePopupWindow(Context context, SelectionListener listener, ErrorCallback callback, int pageSize) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.callback = callback;
		
		View contentView = inflater.inflate(R.layout.cascade_popup, null);
		primaryList = (ListView)contentView.findViewById(R.id.list_primary);
		secondaryList = (ListView)contentView.findViewById(R.id.list_secondary);
		primaryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		primaryAdapter = new CategoryAdapter(this, false);
		secondaryAdapter = new CategoryAdapter(this, true);
		primaryList.setAdapter(primaryAdapter);
		primaryList.setOnItemClickListener(new PrimaryItemClickListener(this));

		// load categories
		ArrayList<Category> categories = CategoryStore.getInstance().loadCategories(context);
		// A null or empty store leaves the primary list empty, and showAt then fetches.
		if (categories != null && categories.size() > 0) {
			primaryAdapter.items.clear();
			primaryAdapter.items.addAll(categories);
			primaryAdapter.notifyDataSetChanged();
		}
		
		secondaryList.setAdapter(secondaryAdapter);
		secondaryList.setOnItemClickListener(new SecondaryItemClickListener(this));
		
		primaryList.setItemChecked(0, true);
		
		popupWindow = new PopupWindow(contentView, 
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.setOnDismissListener(new ResetOnDismissListener(this));
		
		this.context = context;
		this.pageSize = pageSize;
	}
	
	/**
	 * For a category with children, fills and reveals the secondary list and returns true.
	 * Otherwise it only empties that list and returns false, which the primary click listener
	 * treats as a final choice.
	 */
	final boolean showChildren(Category bundle) {
		boolean hasChildren = false;
		if (bundle.children != null && bundle.children.size() > 0) {
			if (!secondaryList.isShown()) {
				secondaryList.setVisibility(View.VISIBLE);
			}
			secondaryAdapter.items.clear();
			secondaryAdapter.items.addAll(bundle.children);
			secondaryAdapter.notifyDataSetChanged();

			hasChildren = true;
		} else {
			secondaryAdapter.clear();
		}

		return hasChildren;
	}
	
	public final void dismiss() {
		popupWindow.dismiss();
	}

	public final void showAt(View anchor, int safeheight) {
		anchorView = (TextView)anchor;
		anchorView.setBackgroundResource(R.drawable.btn_dropdown_normal);
		
		// For example, 1200 px available minus a safeheight of 100 minus 10 gives 1090. The 10
		// matches the vertical offset of the dropdown.
		int height = popupWindow.getMaxAvailableHeight(anchor) - safeheight - 10;
		popupWindow.setHeight(height);
		popupWindow.update();
		popupWindow.showAsDropDown(anchor, 0, 10);

		// load categories
		if (primaryAdapter.getCount() <= 1) {
			ArrayList<Category> categories = CategoryStore.getInstance().loadCategories(context);
			if (categories == null || categories.size() == 0) {
				ProgressDialogFragment.showProgress((FragmentActivity)context, context.getString(R.string.fetching), true);
				new GetCategories(context, new ReloadCallback(this), new ForwardingCallback(this)).setParams(pageSize).execute();
			} else {
				primaryAdapter.items.clear();
				primaryAdapter.items.addAll(categories);
				primaryAdapter.notifyDataSetChanged();
			}
		}

		// The bounds check keeps getItem from failing when the list is shorter than the stored
		// index, for example while a fetch is pending.
		primaryList.setItemChecked(selectedIndex, true);
		Category item = selectedIndex < primaryAdapter.getCount() ? (Category)primaryAdapter.getItem(selectedIndex) : null;
		if (item != null) {
			showChildren(item);
		}
	}
}
