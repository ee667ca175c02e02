/*
 * Holds a row's child views for bindView; the edit and delete buttons are set only in editable
 * mode, defaultCheck only otherwise.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AddressViewHolder {
    TextView nickLabel;
    TextView nick;
    TextView phone;
    TextView address;
    Button editButton;
    Button deleteButton;
    ImageView defaultCheck;
}
