package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

/**
 * Called with the dialog, the chosen index and its text.
 */
public interface ItemChooserListener
{

    public abstract void onItemChosen(CommonDialogFragment commondialogfragment, int i, String s);
}
