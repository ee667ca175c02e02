/*
 * Text watcher on the phone field of AddressEditDialogFragment. Any edit hides the phone error
 * there, so a validation error clears as soon as the user types.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.m15.app.android.tshenbianlife.R;

final class PhoneFieldWatcher
    implements TextWatcher
{
    final AddressEditDialogFragment owner;

    PhoneFieldWatcher(AddressEditDialogFragment addresseditdialogfragment)
    {
        owner = addresseditdialogfragment;
    }

    public final void afterTextChanged(Editable editable)
    {
        // The background is reset to its normal drawable.
        owner.phoneError.setVisibility(View.GONE);
        owner.phoneInput.setBackgroundResource(R.drawable.input_box_bg);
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
