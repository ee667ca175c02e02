package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

/**
 * Called with the dialog, the button clicked (-1 positive, -2 negative) and the dialog's tag.
 */
public interface ItemChooserListener
{

    public abstract void onItemChosen(CommonDialogFragment dialog, int which, String tag);
}
