/*
 * Shows a dialog for a contact name, phone and address, prefilled from a passed-in address or from
 * fallbacks, and reports the validated input to a DialogCallback. show puts the arguments in place
 * and adds the fragment under "tshenbianlife_address_dialog", and dismissFrom removes the fragment
 * found under that same tag. onCreateDialog reads the arguments back and builds the views, and
 * onClick then drives confirm, cancel and the suggestion list. Both listeners are set as fields
 * rather than arguments, and each use checks them for null.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import unnamed.StringLengthValidator;

public final class AddressEditDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The address being edited, taken from the arguments in onCreateDialog. It is null for a new
     * entry, which skips all prefill and makes confirm report id 0.
     */
    private Address address;
    /**
     * Suggestion rows for listView. It starts empty, and a count of zero is what makes an
     * expansion start a fetch instead of just showing the list.
     */
    StringListAdapter adapter;
    ImageButton expandButton;
    /**
     * Whether the suggestion list is open; the expand button flips it and collapse clears it.
     */
    boolean expanded = false;
    EditText addressInput;
    TextView addressError;
    View listContainer;
    ListView listView;
    private EmptyCallback dismissListener;
    View addressBox;
    EditText phoneInput;
    TextView phoneError;
    /**
     * Receives onResult on confirm and onDismissed on cancel. show assigns it directly, so on a
     * fragment the system recreates from its arguments it is null.
     */
    private DialogCallback listener;
    private EditText nameInput;

    /**
     * Removes the dialog found under the tag that show uses, so callers need only the activity.
     * commitAllowingStateLoss lets this run after the activity has saved its state. Nothing
     * happens for a null or finishing activity, or when no fragment carries the tag.
     */
    public static void dismissFrom(FragmentActivity activity) {
        if(activity != null && !activity.isFinishing())
        {
            FragmentManager fragmentmanager = activity.getSupportFragmentManager();
            AddressEditDialogFragment addresseditdialogfragment = (AddressEditDialogFragment)fragmentmanager.findFragmentByTag("tshenbianlife_address_dialog");
            if(addresseditdialogfragment != null)
                fragmentmanager.beginTransaction().remove(addresseditdialogfragment).commitAllowingStateLoss();
        }
    }

    /**
     * Opens a blank dialog with no title and no address, so no field is prefilled.
     */
    public static void showNew(FragmentActivity fragmentactivity, DialogCallback dialogcallback) {
        show(fragmentactivity, null, null, dialogcallback);
    }

    /**
     * The address is stored only when non-null; onCreateDialog reads it back with getParcelable,
     * which gives null for a missing key. The fragment is added through a transaction rather than
     * DialogFragment.show.
     */
    public static void show(FragmentActivity activity, String title, Address address, DialogCallback dialogcallback) {
        if(activity != null && !activity.isFinishing())
        {
            AddressEditDialogFragment addresseditdialogfragment = new AddressEditDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            if(address != null)
                bundle.putParcelable("address", address);
            addresseditdialogfragment.setArguments(bundle);
            addresseditdialogfragment.listener = dialogcallback;
            addresseditdialogfragment.dismissListener = null;
            FragmentManager fragmentmanager = activity.getSupportFragmentManager();
            FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
            fragmenttransaction.add(addresseditdialogfragment, "tshenbianlife_address_dialog");
            fragmenttransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows s under the phone field, gives the field the error background and moves focus there.
     */
    private void showPhoneError(String s) {
        phoneError.setVisibility(View.VISIBLE);
        phoneError.setText(s);
        phoneInput.setBackgroundResource(R.drawable.input_error_bg);
        phoneInput.requestFocus();
    }

    /**
     * Works like showPhoneError for the address, but the error background goes on the surrounding
     * box, not on the input.
     */
    private void showAddressError(String s) {
        addressError.setVisibility(View.VISIBLE);
        addressError.setText(s);
        addressBox.setBackgroundResource(R.drawable.input_error_bg);
        addressInput.requestFocus();
    }

    /**
     * Marks the suggestion list closed without changing any view; it returns false every time.
     */
    static boolean collapse(AddressEditDialogFragment fragment) {
        fragment.expanded = false;
        return false;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().setSoftInputMode(4);
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_address_confirm:
                // Each field is trimmed, so text made only of spaces counts as empty.
                String nameText = nameInput.getText().toString().trim();
                String phoneText = phoneInput.getText().toString().trim();
                String addressText = addressInput.getText().toString().trim();
                // The checks form one else-if chain, and the first failure wins, so a click shows
                // at most one message, phone before address.
                boolean proceed = true;
                // Address length is measured after trimming: 5 to 100 characters pass, so "abcd"
                // is too short and 101 characters are too long. The name is never checked.
                if(TextUtils.isEmpty(phoneText)) {
                    showPhoneError(getString(R.string.error_contact_phone_empty));
                    proceed = false;
                } else if(!StringLengthValidator.isValidLength(phoneText)) {
                    showPhoneError(getString(R.string.error_phone_invalid));
                    proceed = false;
                } else if(TextUtils.isEmpty(addressText)) {
                    showAddressError(getString(R.string.error_address_empty));
                    proceed = false;
                } else if(addressText.length() < 5) {
                    showAddressError(getString(R.string.error_address_short));
                    proceed = false;
                } else if(addressText.length() > 100) {
                    showAddressError(getString(R.string.error_address_long));
                    proceed = false;
                }
                // The unchanged test compares trimmed text and needs the stored address and phone
                // to be non-empty. So for an address stored without a phone, confirm always
                // reports, even when the user changed nothing.
                if(proceed) {
                    // nothing changed: close without reporting
                    if(address != null && !TextUtils.isEmpty(address.address) && !TextUtils.isEmpty(address.phone) && nameText.equals(address.nick) && addressText.equals(address.address) && phoneText.equals(address.phone)) {
                        // Closes through the fragment itself; in this case the listener hears
                        // neither onResult nor onDismissed.
                        dismiss();
                        break;
                    }
                    if(listener != null) {
                        int id = address != null ? address.addressId : 0;
                        listener.onResult(id, nameText, phoneText, addressText);
                    }
                    dismissFrom(getActivity());
                }
                break;
            case R.id.btn_address_expand:
                expanded = !expanded;
                if(expanded) {
                    // The first expansion with an empty adapter shows listContainer and starts an
                    // address request with its error dialog suppressed; this fragment goes to both
                    // the task and its AddressLoadCallback. While the adapter has rows, expanding
                    // only shows listView.
                    if(adapter.getCount() == 0) {
                        listContainer.setVisibility(View.VISIBLE);
                        new AddressRequestTask(this, getActivity(), new AddressLoadCallback(this)).setSuppressErrorDialog().execute();
                        break;
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    // Collapsing resets the icon and hides listView; listContainer stays as it
                    // was.
                    expandButton.setImageResource(R.drawable.ic_suggest_collapsed);
                    listView.setVisibility(View.GONE);
                    break;
                }
            case R.id.btn_address_cancel:
                // onDismissed runs before the removal, while the fragment is still attached.
                if(listener != null)
                    listener.onDismissed(this);
                dismissFrom(getActivity());
                break;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires the arguments that show sets; getArguments() returns null for a fragment
        // created without them.
        Bundle args = getArguments();
        address = (Address)args.getParcelable("address");
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_address_edit, null);
        nameInput = (EditText)dialogView.findViewById(R.id.et_address_name);
        phoneInput = (EditText)dialogView.findViewById(R.id.et_address_phone);
        addressInput = (EditText)dialogView.findViewById(R.id.et_address_detail);
        addressBox = dialogView.findViewById(R.id.layout_address_box);
        phoneError = (TextView)dialogView.findViewById(R.id.tv_address_phone_error);
        addressError = (TextView)dialogView.findViewById(R.id.tv_address_error);
        // The watchers are attached before the prefill below, so the append calls also trigger
        // them.
        phoneInput.addTextChangedListener(new PhoneFieldWatcher(this));
        addressInput.addTextChangedListener(new AddressFieldWatcher(this));
        // With no address, as from showNew, nothing is prefilled, not even from the fallbacks.
        if(address != null) {
            if(!TextUtils.isEmpty(address.nick)) {
                nameInput.append(address.nick);
            }
            if(!TextUtils.isEmpty(address.address)) {
                addressInput.append(address.address);
            }
            // When the address has no phone, fall back to the default address (its name only when
            // the address has none), then to the user's info.
            if(!TextUtils.isEmpty(address.phone)) {
                phoneInput.append(address.phone);
            } else {
                Address defaultAddress = AddressDao.getDefaultAddress();
                if(defaultAddress != null) {
                    if(TextUtils.isEmpty(address.nick) && !TextUtils.isEmpty(defaultAddress.nick)) {
                        nameInput.append(defaultAddress.nick);
                    }
                    phoneInput.append(defaultAddress.phone);
                } else {
                    String userPhone = UserManager.getInstance().getUserInfo(getActivity()).phone;
                    if(!TextUtils.isEmpty(userPhone)) {
                        phoneInput.append(userPhone);
                    }
                }
            }
        }
        Button cancelButton = (Button)dialogView.findViewById(R.id.btn_address_cancel);
        Button confirmButton = (Button)dialogView.findViewById(R.id.btn_address_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        expandButton = (ImageButton)dialogView.findViewById(R.id.btn_address_expand);
        expandButton.setOnClickListener(this);
        listContainer = dialogView.findViewById(R.id.layout_address_suggestions);
        listView = (ListView)dialogView.findViewById(R.id.lv_address_suggestions);
        adapter = new StringListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemSelectListener(this));
        // A plain AlertDialog wraps the inflated view with zero spacing on every side. Confirm and
        // cancel are the layout's own buttons, not builder buttons.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setView(dialogView, 0, 0, 0, 0);
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(dismissListener != null) {
            EmptyCallback callback = dismissListener;
        }
    }
}
