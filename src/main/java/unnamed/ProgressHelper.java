/*
 * Hides a FragmentActivity's progress dialog by delegating to ProgressDialogFragment.hideProgress.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

public final class ProgressHelper {

    public static void hideProgress(FragmentActivity activity) {
        ProgressDialogFragment.hideProgress(activity);
    }
}
