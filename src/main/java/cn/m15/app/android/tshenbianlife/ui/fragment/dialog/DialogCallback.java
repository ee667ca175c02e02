/*
 * Host-side callback that receives a dismissed dialog, or a result made of an integer id plus
 * name, phone and address strings.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.support.v4.app.DialogFragment;

public interface DialogCallback
{

    public abstract void onDismissed(DialogFragment dialogfragment);

    public abstract void onResult(int addressId, String name, String phone, String address);
}
