/*
 * List adapter for order history rows. Its item list starts empty and is either refilled by
 * replaceItems or extended by appendItems, and both tell the list to redraw. getView inflates a
 * row once and keeps its child views in an OrderItemViewHolder tag. On every call it rebinds the
 * row from the OrderItem at that position: title, an orange-highlighted count line, detail with an
 * optional prefix, name, an optional remark, and the creation time to the minute.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.m15.app.android.tshenbianlife.R;

import unnamed.DateUtil;

public final class OrderListAdapter extends BaseAdapter
{

    public OrderListAdapter(Context context)
    {
        items = new ArrayList();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears before adding, so the new list fully replaces the old one. The given list's elements
     * are copied into the adapter's own list.
     */
    public final void replaceItems(ArrayList arraylist)
    {
        items.clear();
        items.addAll(arraylist);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end of the current items without clearing them.
     */
    public final void appendItems(ArrayList arraylist)
    {
        items.addAll(arraylist);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The id is just the position, so ids do not follow an item across replaceItems.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        OrderItemViewHolder orderitemviewholder;
        // A null view means no recycled row is available, so a new row is inflated and its views
        // are looked up once.
        if(view == null)
        {
            orderitemviewholder = new OrderItemViewHolder();
            view = inflater.inflate(R.layout.exchange_history_item, null);
            orderitemviewholder.nameView = (TextView)view.findViewById(R.id.tv_history_name);
            orderitemviewholder.timeView = (TextView)view.findViewById(R.id.tv_history_time);
            orderitemviewholder.detailView = (TextView)view.findViewById(R.id.tv_history_detail);
            orderitemviewholder.priceView = (TextView)view.findViewById(R.id.tv_history_price);
            orderitemviewholder.titleView = (TextView)view.findViewById(R.id.tv_history_title);
            orderitemviewholder.remarkView = (TextView)view.findViewById(R.id.tv_history_remark);
            orderitemviewholder.indicatorView = (ImageView)view.findViewById(R.id.iv_history_indicator);
            view.setTag(orderitemviewholder);
        } else
        {
            orderitemviewholder = (OrderItemViewHolder)view.getTag();
        }
        // Only the first row shows the indicator image. The else branch is needed because a
        // recycled row may still have it visible.
        if(i == 0)
            orderitemviewholder.indicatorView.setVisibility(View.VISIBLE);
        else
            orderitemviewholder.indicatorView.setVisibility(View.GONE);
        cn.m15.app.android.tshenbianlife.entity.OrderItem orderitem = (cn.m15.app.android.tshenbianlife.entity.OrderItem)getItem(i);
        orderitemviewholder.titleView.setText(orderitem.title);
        String s = inflater.getContext().getString(R.string.history_count_format, new Object[] {
            Integer.valueOf(orderitem.count)
        });
        // j is where the count's digits first appear in the formatted text, and the colour span
        // runs from there to the end. If the text were "Qty 12 pcs", j would be 4, and characters
        // 4 to the end would turn orange.
        int j = s.indexOf((new StringBuilder()).append("").append(orderitem.count).toString());
        SpannableString spannablestring = new SpannableString(s);
        // Text typed at either edge is not coloured.
        spannablestring.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7200")), j, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderitemviewholder.priceView.setText(spannablestring);
        // With a prefix, the prefix is joined to the detail by two spaces. An empty or null prefix
        // shows the detail alone.
        if(TextUtils.isEmpty(orderitem.prefix))
            orderitemviewholder.detailView.setText(orderitem.detail);
        else
            orderitemviewholder.detailView.setText((new StringBuilder()).append(orderitem.prefix).append("  ").append(orderitem.detail).toString());
        orderitemviewholder.nameView.setText(orderitem.name);
        // An empty or null remark hides the view and clears its text, so a recycled row keeps no
        // stale remark. Otherwise the remark is shown through the remark format string.
        if(TextUtils.isEmpty(orderitem.remark))
        {
            orderitemviewholder.remarkView.setVisibility(View.GONE);
            orderitemviewholder.remarkView.setText("");
        } else
        {
            orderitemviewholder.remarkView.setVisibility(View.VISIBLE);
            orderitemviewholder.remarkView.setText(inflater.getContext().getString(R.string.history_remark_format, new Object[] {
                orderitem.remark
            }));
        }
        orderitemviewholder.timeView.setText(DateUtil.formatTime(orderitem.createTime, DateUtil.minuteFormat));
        return view;
    }

    private LayoutInflater inflater;
    private ArrayList items;
}
