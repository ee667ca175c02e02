/*
 * List adapter of plain strings that builds its rows in code as padded TextViews. setItems appends
 * the given names, or a single no_nearby_address placeholder for null or empty input, and every
 * call triggers a redraw. getView reuses recycled rows and resets only their text.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;

import java.util.ArrayList;

import unnamed.DensityUtils;

public final class StringListAdapter extends BaseAdapter
{
    /**
     * Never cleared: each setItems call adds to whatever is already held.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private Context context;

    public StringListAdapter(Context context) {
        this.context = context;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final String getItemText(int position) {
        return items.get(position);
    }
    
    public final void setItems(ArrayList<String> addressNames)
    {
        // Example: an empty list on a fresh adapter gives one row, the placeholder, which
        // ItemSelectListener ignores when tapped.
        if(addressNames != null && addressNames.size() > 0)
        {
            items.addAll(addressNames);
            notifyDataSetChanged();
        } else
        {
            items.add(context.getString(R.string.no_nearby_address));
            notifyDataSetChanged();
        }
    }
    public final Object getItem(int position)
    {
        return getItemText(position);
    }
    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView;
        if(convertView == null)
        {
            textView = new TextView(this.context);
            convertView = textView;
            // 4dp of padding on every side, converted to pixels for the screen density.
            int i = DensityUtils.dpToPx(this.context, 4F);
            textView.setPadding(i, i, i, i);
            textView.setTextSize(1, 16F);
            textView.setTextColor(Color.parseColor("#59595b"));
        } else
        {
            // A recycled row is already a styled TextView, so only its text is set below.
            textView = (TextView)convertView;
        }
        textView.setText(getItemText(position));
        return convertView;
    }
}
