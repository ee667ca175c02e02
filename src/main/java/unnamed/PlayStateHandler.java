/*
 * Shows the play state on voice-bar TextViews. Message 0 gives the current view an animated
 * right-side icon and starts the animation; message 3 shows the stopped icon. setTargetView keeps
 * the prior view so that each message first resets it to the stopped icon.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;

public final class PlayStateHandler extends Handler {
    
    private TextView currentView;

    private TextView previousView;

    private AnimationDrawable playingIcon;

    private Drawable stoppedIcon;
    
    public final void setTargetView(TextView textView) {
        if (currentView != null) {
            previousView = currentView;
        }
        currentView = textView;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // The drawables load lazily from AudioPlayer.appContext, so initContext must have run
        // before the first message; one animation instance is shared by all views.
        if (playingIcon == null) {
            playingIcon = (AnimationDrawable) AudioPlayer.appContext.getResources()
                    .getDrawable(R.drawable.bg_sound_frame);
        }
        if (stoppedIcon == null) {
            stoppedIcon = AudioPlayer.appContext.getResources()
                    .getDrawable(R.drawable.ico_sound_loop);
        }
        if (currentView != null) {
            // Stopping the shared animation first means only the view set below animates.
            playingIcon.stop();
            // 上一次点击语音条要把动图换成停止的那个。
            if (previousView != null) {
                previousView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, stoppedIcon, null);
            }
            // Other message values only reset the previous view.
            switch (msg.what) {
                case 0:
                    currentView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, playingIcon, null);
                    playingIcon.start();
                    break;
                case 3:
                    currentView.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, stoppedIcon, null);
                    break;
            }
        }
    }
}
