/*
 * Builds a dialog from a DialogParams value. onCreateView inflates one layout, lets a subclass
 * fill the content frame through prepareLayout, then binds the texts and buttons, hiding each one
 * that has no text. The params are saved and restored with the fragment, but the listener is not,
 * so findListener falls back to the fragment under targetTag or to the host activity. show and
 * dismissAllowingStateLoss commit allowing state loss, so neither throws after the activity has
 * saved its state.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;

/**
 * The app's dialog: title, message, a content frame that subclasses fill, a summary line, a left
 * (negative, -2) and a right (positive, -1, id submit) button and a close button. A button click
 * goes to the ItemChooserListener, which dismisses the dialog.
 */
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String STATE_PARAMS = "common_dialog_params";

    /**
     * These defaults apply when setParams is never called; they are replaced by setParams or by
     * the copy restored in onCreate.
     */
    protected DialogParams params = new DialogParams();

    /**
     * The listener is held only in memory and is not saved, so after recreation it is null and
     * findListener has to look further.
     */
    private ItemChooserListener listener;

    public void setParams(DialogParams params) {
        // Call this before show: the views and the dialog read params only when they are created,
        // so later changes are not shown.
        this.params = params;
        setCancelable(params.cancelable);
    }

    public void setListener(ItemChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the dialog under params.tag; nothing happens for a missing or finishing activity.
     */
    public void show(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(this, params.tag);
        // Allowing state loss means no exception after onSaveInstanceState, but then the dialog
        // may not come back when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Closes the dialog even after the activity saved its state.
     */
    public void dismissAllowingStateLoss() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            // DialogFragment.onDismiss then removes the fragment, allowing state loss.
            dialog.dismiss();
        } else if (isAdded() && !isRemoving()) {
            // This branch runs when the dialog is not showing, either not yet or no longer; the
            // isRemoving check keeps a second removal from being queued.
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no platform title bar, because the layout's own dialog_title view shows the
        // title.
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            // Without the app's class loader, the Bundle may not find DialogParams when it
            // unparcels the saved params.
            savedInstanceState.setClassLoader(DialogParams.class.getClassLoader());
            DialogParams saved = savedInstanceState.getParcelable(STATE_PARAMS);
            if (saved != null) {
                params = saved;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PARAMS, params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This value is read only once, here, so changing canceledOnTouchOutside after the dialog
        // exists has no effect.
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_common, container, false);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.dialog_content);
        prepareLayout(content);
        // The frame shows when a subclass has added children, or when showCustomView asks for it
        // even while the frame is empty.
        content.setVisibility(params.showCustomView || content.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        showText((TextView) root.findViewById(R.id.dialog_title), params.title);
        showText((TextView) root.findViewById(R.id.dialog_message), params.message);
        showText((TextView) root.findViewById(R.id.dialog_summary), params.summary);

        View close = root.findViewById(R.id.btn_dialog_close);
        close.setVisibility(params.showCloseButton ? View.VISIBLE : View.GONE);
        // The close button has its own click listener, so its clicks never reach onClick.
        close.setOnClickListener(new DismissClickListener(this));

        Button negative = (Button) root.findViewById(R.id.btn_negative);
        negative.setText(params.negativeText);
        negative.setOnClickListener(this);
        // The left button shows only when showNegativeButton is set and negativeText is not empty.
        negative.setVisibility(params.showNegativeButton && !TextUtils.isEmpty(params.negativeText)
                ? View.VISIBLE : View.GONE);

        Button confirm = (Button) root.findViewById(R.id.submit);
        confirm.setText(params.positiveText);
        confirm.setOnClickListener(this);
        // This runs last, so a subclass override can change the text or visibility already set on
        // the confirm button.
        setupConfirmButton(confirm);
        return root;
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // A null or empty text hides its view, so params left unset leave no blank lines.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs before the texts and buttons are bound from params; fills the content frame.
     */
    protected void prepareLayout(FrameLayout content) {
        setupContent(content);
    }

    /**
     * Subclasses add their own views to the content frame.
     */
    protected void setupContent(FrameLayout content) {
    }

    /**
     * The confirm button shows only with a positive text, unless a subclass sets it up itself.
     */
    protected void setupConfirmButton(Button confirm) {
        confirm.setVisibility(TextUtils.isEmpty(params.positiveText) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        ItemChooserListener chooser = findListener();
        if (chooser == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The confirm button (id submit) reports -1 and any other view wired here reports -2;
        // these are the same values as DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        chooser.onItemChosen(this, v.getId() == R.id.submit ? -1 : -2, params.tag);
    }

    /**
     * The listener set by the caller; after recreation the fragment under targetTag, else the
     * activity.
     */
    private ItemChooserListener findListener() {
        if (listener != null) {
            return listener;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // The target is used only when notifyTargetFragment is on (the default) and a targetTag is
        // given; a fragment under that tag that does not implement ItemChooserListener is skipped.
        if (params.notifyTargetFragment && !TextUtils.isEmpty(params.targetTag)) {
            Fragment target = activity.getSupportFragmentManager().findFragmentByTag(params.targetTag);
            if (target instanceof ItemChooserListener) {
                return (ItemChooserListener) target;
            }
        }
        // The activity is the last resort, and the result is null if it does not implement the
        // interface.
        return activity instanceof ItemChooserListener ? (ItemChooserListener) activity : null;
    }

    /**
     * What a dialog shows and whom it reports to; kept across recreation.
     */
    public static class DialogParams implements Parcelable {

        public static final Parcelable.Creator CREATOR = new DialogParamsCreator();

        public String tag;
        public String targetTag;
        public String title;
        public String message;
        public String summary;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public String positiveText;
        public String negativeText;
        public boolean showNegativeButton = true;
        public boolean showCustomView;
        public boolean showCloseButton;
        public boolean notifyTargetFragment = true;

        public DialogParams() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, seven strings and then
         * six flags, so any change to one side must be made on the other.
         */
        DialogParams(Parcel in, byte unused) {
            tag = in.readString();
            targetTag = in.readString();
            title = in.readString();
            message = in.readString();
            summary = in.readString();
            positiveText = in.readString();
            negativeText = in.readString();
            // The length 6 must equal the length of the written array, which readBooleanArray
            // checks.
            boolean[] flags = new boolean[6];
            in.readBooleanArray(flags);
            cancelable = flags[0];
            canceledOnTouchOutside = flags[1];
            showNegativeButton = flags[2];
            showCustomView = flags[3];
            showCloseButton = flags[4];
            notifyTargetFragment = flags[5];
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(targetTag);
            dest.writeString(title);
            dest.writeString(message);
            dest.writeString(summary);
            dest.writeString(positiveText);
            dest.writeString(negativeText);
            // The flag order matches the indexes read back in the Parcel constructor, from
            // flags[0] cancelable to flags[5] notifyTargetFragment.
            dest.writeBooleanArray(new boolean[] {
                cancelable, canceledOnTouchOutside, showNegativeButton, showCustomView,
                showCloseButton, notifyTargetFragment
            });
        }
    }
}
