/*
 * Feeds an expandable list with gift categories. Each CategoryGroup becomes a group row showing
 * its name, and each GiftGoods in its children list becomes a child row with image, title and
 * description. setGroups replaces the whole data set and triggers a redraw, and every getter reads
 * from that one list by position. Rows reuse recycled views through holders stored as view tags,
 * and images load through ImageLoadUtil with shared display options and a fade-in listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.CategoryGroup;
import cn.m15.app.android.tshenbianlife.entity.GiftGoods;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public final class GiftExpandableAdapter extends BaseExpandableListAdapter {
	public GiftExpandableAdapter(Context context) {
        this.context = context;
        // The adapter's own list; setGroups copies entries into it, so later changes to the
        // caller's list do not show until setGroups is called again.
        groups = new ArrayList();
        // The p_default placeholder covers loading, a missing URL and a failed load alike, and
        // power-of-two sampling shrinks large bitmaps on decode.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisk(true)
                .showImageOnLoading(R.drawable.p_default)
                .showImageForEmptyUri(R.drawable.p_default)
                .showImageOnFail(R.drawable.p_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		fadeInListener = new FadeInImageListener();
	}

	/**
	 * Clears before adding so the result holds only the new groups, then notifies the list to
	 * redraw.
	 */
	public void setGroups(ArrayList tagData) {
		groups.clear();
		groups.addAll(tagData);
		notifyDataSetChanged();
	}

    @Override
	public Object getChild(int groupPosition, int childPosition) {
		CategoryGroup tagGroup = (CategoryGroup)groups.get(groupPosition);
		ArrayList items = tagGroup.children;
		// A group without a children list yields null here, but getChildrenCount reports 0 for
		// such a group, so the list shows no child rows for it.
		if (items == null) {
			return null;
		}
		return (GiftGoods)items.get(childPosition);
	}

    @Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child position is used as its id, which matches hasStableIds returning false.
		return childPosition;
	}

    @Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
                             ViewGroup parent) {
        GiftChildHolder holder = null;
		// A null view means nothing can be recycled: the row is inflated once and its holder is
		// stored as the tag, so later binds skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.gift_list_item, null);
			holder = new GiftChildHolder();
			holder.titleView = (TextView)view.findViewById(R.id.tv_gift_title);
			holder.subtitleView = (TextView)view.findViewById(R.id.gift_subtitle_tv);
			holder.imageView = (ImageView)view.findViewById(R.id.iv_gift_image);
			view.setTag(holder);
		} else {
			holder = (GiftChildHolder)view.getTag();
		}

		GiftGoods giftItem = (GiftGoods)getChild(groupPosition, childPosition);
        // The image load starts before the text is set, and the fade-in listener is shared by all
        // rows.
        ImageLoadUtil.loadImage(holder.imageView, giftItem.picUrl, displayOptions, fadeInListener);
		holder.subtitleView.setText(giftItem.description);
		holder.titleView.setText(giftItem.title);
		return view;
	}

    @Override
	public int getChildrenCount(int groupPosition) {
		CategoryGroup tagGroup = (CategoryGroup)groups.get(groupPosition);
		ArrayList items = tagGroup.children;
        // A null children list counts as an empty group, so the group row still appears with
        // nothing under it.
        return items == null ? 0 : items.size();
	}

    @Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

    @Override
	public int getGroupCount() {
		return groups.size();
	}

    @Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

    @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GiftGroupHolder holder;
		if (convertView == null) {
			// Group rows reuse the tuangou_group_item layout, which OrdersAdapter also uses for
			// its group rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.tuangou_group_item, null);
			holder = new GiftGroupHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.tuangou_group_title_tv);
			convertView.setTag(holder);
		} else {
			holder = (GiftGroupHolder)convertView.getTag();
		}
		CategoryGroup tagGroup = (CategoryGroup)getGroup(groupPosition);
		holder.titleView.setText(tagGroup.name);
		return convertView;
	}

    @Override
	public boolean hasStableIds() {
		return false;
	}

    @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private ArrayList groups;
	private Context context;
	private FadeInImageListener fadeInListener;
	private DisplayImageOptions displayOptions;
}
