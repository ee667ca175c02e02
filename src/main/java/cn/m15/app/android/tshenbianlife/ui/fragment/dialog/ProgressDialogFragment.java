/*
 * Shows and hides an indeterminate progress dialog that is found by the fixed tag
 * "tshenbianlife_progress_dialog". showProgress packs the message and the cancel flag into
 * arguments and adds a new fragment. onCreateDialog builds the ProgressDialog from those
 * arguments. hideProgress removes the fragment that the manager returns for the tag.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import unnamed.Logger;

public final class ProgressDialogFragment extends DialogFragment
{
    public ProgressDialogFragment()
    {
    }

    public static void hideProgress(FragmentActivity fragmentactivity)
    {
        // A null or finishing activity makes both static methods return without doing anything.
        if(fragmentactivity == null || fragmentactivity.isFinishing())
            return;
        Logger.log("progress", (new StringBuilder()).append(">>> hide progress dialog ").append(fragmentactivity).toString());
        android.support.v4.app.FragmentManager fragmentmanager = fragmentactivity.getSupportFragmentManager();
        ProgressDialogFragment dialogfragment = (ProgressDialogFragment)fragmentmanager.findFragmentByTag("tshenbianlife_progress_dialog");
        // A state-loss commit lets hiding work even after the activity has saved its state.
        if(dialogfragment != null)
            fragmentmanager.beginTransaction().remove(dialogfragment).commitAllowingStateLoss();
    }

    public static void showProgress(FragmentActivity fragmentactivity, String message, boolean cancelable)
    {
        if(fragmentactivity == null || fragmentactivity.isFinishing())
            return;
        Logger.log("progress", (new StringBuilder()).append(">>> show progress dialog ").append(fragmentactivity).toString());
        Bundle bundle = new Bundle();
        bundle.putString("msg", message);
        bundle.putBoolean("cancelable", cancelable);
        android.support.v4.app.DialogFragment dialogfragment = new cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment();
        dialogfragment.setArguments(bundle);
        android.support.v4.app.FragmentTransaction fragmenttransaction = fragmentactivity.getSupportFragmentManager().beginTransaction();
        // Each call adds a new fragment without removing an earlier one, so every showProgress
        // needs its own hideProgress.
        fragmenttransaction.add(dialogfragment, "tshenbianlife_progress_dialog");
        fragmenttransaction.commitAllowingStateLoss();
    }

    public final Dialog onCreateDialog(Bundle bundle)
    {
        Bundle bundle1 = getArguments();
        String s = bundle1.getString("msg");
        // A missing key reads as false, which makes the dialog non-cancelable.
        boolean flag = bundle1.getBoolean("cancelable");
        ProgressDialog progressdialog = new ProgressDialog(getActivity());
        // An empty or missing message leaves the dialog with no message text.
        if(!TextUtils.isEmpty(s))
            progressdialog.setMessage(s);
        progressdialog.setIndeterminate(true);
        // Touching outside never cancels it; the back key cancels only when the cancelable
        // argument was true.
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.setCancelable(flag);
        return progressdialog;
    }
}
