/*
 * Timer task, scheduled every 500 ms by PlayerPreparedListener, that polls the player's position
 * and duration and reports state 1 to AudioPlayer's listener.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.TimerTask;

final class PlayProgressTimerTask extends
        TimerTask {
    private MediaPlayer player;

    final AudioPlayer owner;

    public PlayProgressTimerTask(AudioPlayer audioPlayer,
            MediaPlayer mediaPlayer) {
        owner = audioPlayer;
        this.player = mediaPlayer;
    }

    @Override
    public final void run() {
        // Any exception, such as one from a player that is already released, is swallowed so it
        // does not end the Timer thread.
        try {

            if (player.isPlaying()) {
                Logger.d("PlayerUtil", "update timer...");
            }

            player.getCurrentPosition();
            player.getDuration();

            owner.notifyState(1);
        } catch (Exception e) {
        }
    }
};
