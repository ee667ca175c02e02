/*
 * List adapter for saved addresses. Each row shows an address's nick as its title and its address
 * text as its detail. setAddresses appends a list and asks the list to redraw. getView then
 * fetches each row through getAddress by position and reuses recycled row views through the
 * AddressViewHolder stored in each view's tag.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Address;

import java.util.ArrayList;

public final class AddressAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is zero until setAddresses is first called.
     */
    private ArrayList<Address> addresses = new ArrayList();
    private LayoutInflater inflater;

    public AddressAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final Address getAddress(int position) {
        return (Address)this.addresses.get(position);
    }
    
    public final int getCount()
    {
        return this.addresses.size();
    }

    /**
     * Appends to the current entries and never clears them: two calls with three addresses each
     * leave six rows.
     */
    public final void setAddresses(ArrayList<Address> addresses)
    {
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    public final Object getItem(int position)
    {
        return getAddress(position);
    }

    /**
     * Ids are just row positions, so an id names a different address once the list changes.
     */
    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        AddressViewHolder holder;
        if (convertView == null) {
            holder = new AddressViewHolder();
            // View lookups happen only when a row view is first created; recycled views get them
            // back from the tag.
            convertView = this.inflater.inflate(R.layout.address_choose_item, null);
            holder.titleView = ((TextView)convertView.findViewById(R.id.tv_used_address_title));
            holder.detailView = ((TextView)convertView.findViewById(R.id.tv_used_address_detail));
            convertView.setTag(holder);
        }else {
            holder = (AddressViewHolder)convertView.getTag();
        }
        Address address = getAddress(position);
        holder.titleView.setText(address.nick);
        holder.detailView.setText(address.address);
        return convertView;
    }
}
