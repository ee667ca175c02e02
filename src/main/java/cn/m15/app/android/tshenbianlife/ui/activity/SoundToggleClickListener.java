/*
 * Click listener that toggles audio playback for one audio key. When nothing is flagged as
 * playing, it points the shared player's state handler at this listener's indicator view and plays
 * the key. Otherwise it stops the player.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;
import android.widget.TextView;

import unnamed.AudioPlayer;

final class SoundToggleClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // The soundPlaying flag lives on the activity, so all toggles share one playing state.
        if(!activity.soundPlaying)
        {
            activity.soundPlaying = true;
            // The target view is set before play so that the state handler updates this indicator.
            AudioPlayer.getInstance().stateHandler.setTargetView(viewIndicator);
            AudioPlayer.getInstance().play(audioKey);
            return;
        } else
        {
            activity.soundPlaying = false;
            AudioPlayer.getInstance().stop();
            return;
        }
    }

    final PostSubmitOrderActivity activity;
    final String audioKey;
    final TextView viewIndicator;

    SoundToggleClickListener(PostSubmitOrderActivity postsubmitorderactivity, TextView textview, String s)
    {
        activity = postsubmitorderactivity;
        viewIndicator = textview;
        audioKey = s;
    }
}
