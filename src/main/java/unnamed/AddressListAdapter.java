/*
 * Binds address rows from a cursor into list items in one of two modes chosen at construction.
 * Editable rows get edit and delete buttons. Other rows show a check mark and a highlighted
 * background on the row whose cursor position equals selectedPosition. newView inflates the layout
 * and caches its child views in an AddressViewHolder tag, which bindView fills for each row. The
 * edit dialog reports back through onResult, which sends an UpdateAddressRequest whose success
 * callback stores the address locally.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Button;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.DialogCallback;

public final class AddressListAdapter extends CursorAdapter implements DialogCallback {

    /**
     * Fixed for the adapter's lifetime; newView and bindView both branch on it, so a row inflated
     * in one mode is only bound in that mode.
     */
    private boolean editable;
    /**
     * Check views of non-editable rows keyed by cursor position, filled in bindView for
     * getCheckView; stays empty in editable mode.
     */
    private SparseArray<ImageView> checkViews;
    private LayoutInflater inflater;
    /**
     * -1 highlights no row, because cursor positions start at 0.
     */
    private int selectedPosition;
    FragmentActivity activity;
    /**
     * bindView reads columns by index, which lines up with this order only if the cursor was
     * queried with it: 1 is address_id, 2 nick, 3 address, 5 phone.
     */
    public static final String[] PROJECTION = new String[] {"_id", "address_id", "nick", "address", "is_default", "phone"};
    
    public AddressListAdapter(FragmentActivity activity, boolean editable) {
        // Starts with no cursor and no auto-requery, so no rows show until a cursor is swapped in.
        super(activity, null, false);
        this.editable = editable;
        this.activity = activity;
        checkViews = new SparseArray<ImageView>();
        inflater = LayoutInflater.from(activity);
        selectedPosition = -1;
    }
    
    public final ImageView getCheckView(int position) {
        return checkViews.get(position);
    }

    @Override
    public final void onResult(int addressId, String nick, String phone, String address) {
        Address updatedAddress = new Address();
        updatedAddress.addressId = addressId;
        updatedAddress.phone = phone;
        updatedAddress.nick = nick;
        updatedAddress.address = address;
        
        new UpdateAddressRequest(activity, new AddressUpdateCallback(this)).setParams(updatedAddress).execute();
    }

    @Override
    public final void onDismissed(DialogFragment fragment) {
        // Do nothing.
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        AddressViewHolder holder = (AddressViewHolder) view.getTag();
        final int addressId = cursor.getInt(1);
        String nick = cursor.getString(2);
        String phone = cursor.getString(5);
        String address = cursor.getString(3);
        // A null or empty nick hides both label and value; both are made visible again otherwise,
        // since a recycled view may still be hidden from another row.
        if (TextUtils.isEmpty(nick)) {
           holder.nickLabel.setVisibility(View.GONE);
           holder.nick.setVisibility(View.GONE);
        } else {
           holder.nickLabel.setVisibility(View.VISIBLE);
           holder.nick.setVisibility(View.VISIBLE);
           holder.nick.setText(nick);
        }
        holder.phone.setText(phone);
        holder.address.setText(address);
        if (editable) {
            Address addr = new Address();
            addr.addressId = addressId;
            addr.nick = nick;
            addr.phone = phone;
            addr.address = address;
            // Listeners are replaced on every bind so a recycled view acts on its current row's
            // address.
            holder.editButton.setOnClickListener(new EditClickListener(this, addr));
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, addr));
        } else {
        	int position = cursor.getPosition();
            // With selectedPosition 3, row 3 shows the check and selected background; every other
            // row gets the normal background back, undoing an earlier highlight on a recycled
            // view.
            if (selectedPosition == position) {
                holder.defaultCheck.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.bg_address_selected);
            } else {
                holder.defaultCheck.setVisibility(View.GONE);
                view.setBackgroundResource(R.drawable.bg_address_normal);
            }
            checkViews.append(position, holder.defaultCheck);
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.address_list_item, null);
        AddressViewHolder holder = new AddressViewHolder();
        holder.nick = (TextView)view.findViewById(R.id.nick);
        holder.nickLabel = (TextView)view.findViewById(R.id.nick_label);
        holder.phone = (TextView)view.findViewById(R.id.phone);
        holder.address = (TextView)view.findViewById(R.id.address);
        if (editable) {
            // A ViewStub can be inflated only once, so this happens here rather than in bindView,
            // and only the stub for the current mode is inflated.
            View actionButtonsContainer = ((ViewStub)view.findViewById(R.id.action_buttons)).inflate();
            holder.editButton = (Button)actionButtonsContainer.findViewById(R.id.edit);
            holder.deleteButton = (Button)actionButtonsContainer.findViewById(R.id.delete);
        } else {
            holder.defaultCheck = (ImageView)((ViewStub)view.findViewById(R.id.address_check)).inflate();
            holder.defaultCheck.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.bg_address_normal);
        }
        view.setTag(holder);
        return view;
    }
}
