/*
 * Text watcher on the address field of AddressEditDialogFragment. Any edit removes the address
 * error state there, so a validation error vanishes as soon as the user types.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.m15.app.android.tshenbianlife.R;

final class AddressFieldWatcher
    implements TextWatcher
{
    final AddressEditDialogFragment owner;

     AddressFieldWatcher(AddressEditDialogFragment addresseditdialogfragment)
    {
        owner = addresseditdialogfragment;
    }

    public final void afterTextChanged(Editable editable)
    {
        // Hides the address error and resets the address box.
        owner.addressError.setVisibility(View.GONE);
        owner.addressBox.setBackgroundResource(R.drawable.input_box_bg);
    }

    /**
     * Only afterTextChanged does anything; the other two callbacks are empty.
     */
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
