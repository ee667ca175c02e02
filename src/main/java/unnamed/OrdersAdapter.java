/*
 * Shows orders grouped by status in an expandable list. The groups SparseArray maps a status key
 * to an ArrayList of OrderInfo. The key doubles as the group id, and getGroupView uses it to pick
 * a pending, finished or other title with the child count. Positions index the SparseArray in its
 * sorted key order, so groups appear by ascending key. Child rows show relative time, a status
 * label and color, the net total and the item count.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

import java.util.ArrayList;

public final class OrdersAdapter extends BaseExpandableListAdapter {
	/**
	 * Key is a status code and value is an ArrayList of OrderInfo; positions go through valueAt,
	 * so they follow key order.
	 */
	private SparseArray groups = new SparseArray();
	private Context context;

	private ArrayList getGroupItems(int position) {
        return (ArrayList)groups.valueAt(position);
	}

	/**
	 * Returns null when the group's list is null; otherwise the child position indexes that list
	 * directly.
	 */
	public final OrderInfo getOrderItem(int groupPosition, int childPosition) {
        if (groups.valueAt(groupPosition) == null) {
            return null;
        }
		return (OrderInfo)((ArrayList)groups.valueAt(groupPosition)).get(childPosition);
	}

	public OrdersAdapter(Context context) {
        this.context = context;
    }

	/**
	 * Static, so setData calls on every OrdersAdapter instance take the same lock.
	 */
	private static final Object lock = new Object();

	/**
	 * Copies each key and value pair into the adapter's own SparseArray after clearing it, so old
	 * groups do not linger. The data set is redrawn while the lock is still held.
	 */
	public final void setData(SparseArray tagData) {
		synchronized (lock) {
			groups.clear();
			for (int i = 0; i < tagData.size(); i++) {
                groups.put(tagData.keyAt(i), tagData.valueAt(i));
			}
			notifyDataSetChanged();
		}
	}

    @Override
	public Object getChild(int groupPosition, int childPosition) {
        return getOrderItem(groupPosition, childPosition);
	}

    @Override
	public long getChildId(int groupPosition, int childPosition) {
        // The child id is the order's orderId, or 0 when the group's list is null.
        return getOrderItem(groupPosition, childPosition) == null
                ? 0 : getOrderItem(groupPosition, childPosition).orderId;
	}

    @Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
                             ViewGroup parent) {
        OrderChildHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
			
			holder = new OrderChildHolder();
			
			holder.timeView = (TextView)view.findViewById(R.id.order_time_tv);
			holder.statusView = (TextView)view.findViewById(R.id.order_states_tv);
			holder.priceView = (TextView)view.findViewById(R.id.order_total_tv);
			holder.countView = (TextView)view.findViewById(R.id.order_sum_tv);
			view.setTag(holder);
		} else {
			holder = (OrderChildHolder)view.getTag();
		}
		OrderInfo order = getOrderItem(groupPosition, childPosition);
		holder.timeView.setText(DateUtil.formatRelativeTime(context, order.created));
		holder.statusView.setText(getStatusText(order.status));
		// Statuses 5, 98, 99 and 100 are drawn grey; every other status is drawn orange.
		if (order.status == 5 || order.status == 100
                || order.status == 98 || order.status == 99) {
			holder.statusView.setTextColor(Color.GRAY);
		} else {
			holder.statusView.setTextColor(Color.parseColor("#ff7200"));
		}
		// The displayed total is totalPrice + shippingFee - couponPrice: 50 + 5 - 8 shows 47.
		holder.priceView.setText(context.getString(R.string.order_total_tv_format,
                (order.totalPrice + order.shippingFee - order.couponPrice)));
		holder.countView.setText(context.getString(R.string.order_sum_tv_format, order.totalCount));
		return view;
	}

    @Override
	public int getChildrenCount(int groupPosition) {
        // A group whose list is null counts as having no children.
        return getGroupItems(groupPosition) == null ? 0
                : ((ArrayList)groups.valueAt(groupPosition)).size();
	}

    @Override
	public Object getGroup(int groupPosition) {
		return getGroupItems(groupPosition);
	}

    @Override
	public int getGroupCount() {
		return groups.size();
	}

    @Override
	public long getGroupId(int groupPosition) {
		// The SparseArray key is the group id, so getGroupView can read the status back from it.
		return groups.keyAt(groupPosition);
	}

    @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        OrderGroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tuangou_group_item, null);
			holder = new OrderGroupHolder();
			holder.titleView = (TextView)convertView
                    .findViewById(R.id.tuangou_group_title_tv);
			convertView.setTag(holder);
		} else {
			holder = (OrderGroupHolder)convertView.getTag();
		}
		final int childrenCount = getChildrenCount(groupPosition);
		// The key is cast back to int and used as the group's status: 0 and 1 get their own title
		// formats, and every other key shares one.
		final int status = (int)getGroupId(groupPosition);
		if (status == 0) {
			holder.titleView.setText(context.getString(R.string.order_group_title_format_pending,
                    childrenCount));
		} else if (status == 1) {
			holder.titleView.setText(context.getString(R.string.order_group_title_format_finished,
                    childrenCount));
		} else {
			holder.titleView.setText(context.getString(R.string.order_group_title_format_others,
                    childrenCount));
		}
		return convertView;
	}

	/**
	 * Maps a status code to its display label. Codes 98 and 99 share one label, and any code not
	 * listed gives an empty string.
	 */
	private static String getStatusText(int status) {
		String prompt = "";
		switch (status) {
        case 0:
            prompt = "等待确认";
            break;
        case 1:
            prompt = "等待配送";
            break;
        case 2:
            prompt = "配送中";
            break;
        case 3:
            prompt = "配送完成";
            break;
        case 4:
            prompt = "待评价";
            break;
        case 5:
            prompt = "已完成";
            break;
		case 98:
		case 99:
			prompt = "未接订单";
		break;
        case 100:
            prompt = "已取消";
            break;
        default:
            break;
        }
		return prompt;
	}

    @Override
	public boolean hasStableIds() {
		return false;
	}

    @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
