/*
 * Adapter for both category lists. It holds Category objects in a plain list that its owner and
 * the callbacks fill directly, calling notifyDataSetChanged themselves, and binds each item to a
 * recycled row.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Category;

import java.util.ArrayList;

final class CategoryAdapter extends BaseAdapter {
	ArrayList<Object> items = new ArrayList<Object>();
	/**
	 * True selects the compact row layout, which the secondary list uses.
	 */
	private boolean compact;
	final CascadePopupWindow owner;
	
	public CategoryAdapter(CascadePopupWindow popup, boolean compact) {
		owner = popup;
		this.compact = compact;
	}

	/**
	 * Empties the list and refreshes the view in one step, unlike direct edits to items.
	 */
	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// New rows cache their three child views in a ViewHolder tag, so reused rows skip the
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			int layout = compact ? R.layout.popup_list_item_cpt : R.layout.popup_list_item;
			convertView = owner.inflater.inflate(layout, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.popup_item_text);
			holder.countView = (TextView)convertView.findViewById(R.id.popup_item_count);
			holder.iconView = (ImageView)convertView.findViewById(R.id.popup_item_subview);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Category item = (Category)getItem(position);
		// The indicator is made INVISIBLE rather than GONE, so rows with and without children keep
		// its space.
		if (item.children != null && item.children.size() != 0) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.INVISIBLE);
		}

		holder.titleView.setText(item.title);
		// A zero count hides the count view entirely; other counts are shown as text.
		if (item.count == 0) {
			holder.countView.setVisibility(View.GONE);
		} else {
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText(item.count + "");
		}
		
		return convertView;
	}
}
