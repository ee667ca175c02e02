/*
 * Runs when registration succeeds. It hides the progress dialog and finishes the host activity.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

final class RegisterSuccessCallback implements SuccessCallback {
    RegisterSuccessCallback(final RegisterFragment registerfragment) {
        fragment = registerfragment;
    }

    @Override
    public final void onSuccess(Object object) {
        ProgressDialogFragment.hideProgress(fragment.getActivity());
        fragment.getActivity().finish();
    }

    final RegisterFragment fragment;
}
