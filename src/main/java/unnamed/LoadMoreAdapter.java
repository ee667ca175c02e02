/*
 * Lists plain strings, one text row each, and can append a trailing loading row while more data is
 * fetched. The footerShown flag is the only state besides the item list. When it is set, getCount
 * adds the extra row and getView styles the last position as the loading indicator. Rows are
 * inflated once and reused through a TextHolder kept as the view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class LoadMoreAdapter extends BaseAdapter {
    public LoadMoreAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        padding = context.getResources().getDimensionPixelSize(R.dimen.item_padding);
        items = new ArrayList();
    }

	/**
	 * There is no notifyDataSetChanged here, so the footer shows up on the next refresh.
	 */
	public final void showFooter() {
		footerShown = true;
	}

	/**
	 * Unlike showFooter, this notifies at once so the loading row disappears immediately.
	 */
	public final void hideFooter() {
		footerShown = false;
		notifyDataSetChanged();
	}

    /**
     * Replaces the items and redraws; the footer flag is left as it was.
     */
    public final void setItems(ArrayList data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

	public final boolean hasFooter() {
		return footerShown;
	}

	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		int count = items.size();
		if (footerShown) {
			// The footer is counted only when there are items: 10 items give 11 rows, the last
			// being the loading row, while 0 items give 0 rows.
			count = count == 0 ? 0 : count + 1;
		}
        return count;
	}

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextHolder holder;
        if (convertView == null) {
        	holder = new TextHolder(this, (byte)0);
            view = inflater.inflate(R.layout.list_item_text, null);
            holder.textView = (TextView)view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TextHolder)view.getTag();
        }

        // The last position is the footer only while the flag is set; without it, the last
        // position is a normal item.
        if (footerShown && position == getCount() - 1) {
        	holder.textView.setText(R.string.loading);
        	holder.textView.setTextColor(Color.parseColor("#8e8e8e"));
        	holder.textView.setBackgroundColor(Color.parseColor("#efefef"));
        	holder.textView.setGravity(Gravity.CENTER);
        } else {
        	String text = (String)items.get(position);
            holder.textView.setText(text);
        	holder.textView.setTextColor(Color.parseColor("#292929"));
        	holder.textView.setBackgroundResource(R.drawable.ic_list_bg);
        	holder.textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Padding is applied after the background on both branches, so every row ends with
        // item_padding on all sides.
        holder.textView.setPadding(padding, padding, padding, padding);
        return view;
    }

    private boolean footerShown = false;
    private LayoutInflater inflater;
    private ArrayList items;
    private int padding;
}
