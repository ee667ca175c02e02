/*
 * Forwards each message to LoginActivity.handleLoginMessage and holds the activity only through a
 * weak reference, so queued messages do not keep it alive. Once the activity has been collected,
 * messages are dropped.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class LoginHandler extends Handler {
    private WeakReference activityRef;

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        LoginActivity loginactivity = (LoginActivity)this.activityRef.get();
        if(loginactivity != null)
            LoginActivity.handleLoginMessage(loginactivity, message);
    }

    public LoginHandler(LoginActivity loginactivity) {
        activityRef = new WeakReference(loginactivity);
    }
}
