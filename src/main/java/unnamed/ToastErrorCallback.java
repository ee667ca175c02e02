/*
 * Error callback for RegisterFragment's requests. It hides the progress dialog and shows the
 * error's message as a toast, with no other recovery.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

final class ToastErrorCallback implements ErrorCallback {

    ToastErrorCallback(final RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(final ErrorInfo errorinfo) {
        ProgressDialogFragment.hideProgress(fragment.getActivity());
        ToastUtil.show(fragment.getActivity(), errorinfo.message);
    }

    final RegisterFragment fragment;

}
