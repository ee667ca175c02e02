/*
 * Click listener that dismisses its dialog fragment with state loss allowed. This way a click that
 * arrives after the host has saved its state does not throw.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.view.View;

final class DismissClickListener
    implements android.view.View.OnClickListener
{
    final CommonDialogFragment fragment;

    DismissClickListener(CommonDialogFragment commondialogfragment)
    {
        fragment = commondialogfragment;
    }

    public final void onClick(View view)
    {
        fragment.dismissAllowingStateLoss();
    }
}
