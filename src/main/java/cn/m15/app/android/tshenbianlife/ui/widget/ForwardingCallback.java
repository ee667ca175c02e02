/*
 * On a failed category fetch, hides the progress dialog shown by showAt and passes the error to
 * the callback given to the popup's constructor.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;

final class ForwardingCallback implements ErrorCallback {
	
	final CascadePopupWindow popup;

	ForwardingCallback(CascadePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onError(ErrorInfo e) {
		ProgressDialogFragment.hideProgress((FragmentActivity)popup.context);
		popup.callback.onError(e);
	}
}
