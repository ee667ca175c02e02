/*
 * Prepared callback that decides whether a freshly prepared MediaPlayer plays.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.Iterator;
import java.util.Timer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer owner;

    PlayerPreparedListener(AudioPlayer audioPlayer) {
        owner = audioPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        PlayerItem thePlayer = null;
        for (Iterator itr = owner.playerQueue.iterator(); itr.hasNext();) {
            PlayerItem playerItem = (PlayerItem) itr.next();
            if (playerItem.mediaPlayer == mp) {
                thePlayer = playerItem;
                break;
            }
        }

        // Only the newest queued item may play. For example, after play(A) then play(B), A
        // finishing preparation finds B last and is released and removed. The newest item becomes
        // current even while paused, so stop and a later play can still release it.
        if (thePlayer == owner.playerQueue.getLast()) {
            owner.currentPlayer = thePlayer;
            if (!owner.paused) {
                thePlayer.mediaPlayer.start();
                // Progress ticks start at once and repeat every 500 ms until play or stop cancels
                // the timer.
                thePlayer.owner.progressTimer = new Timer();
                thePlayer.owner.progressTimer
                        .scheduleAtFixedRate(new PlayProgressTimerTask(
                                thePlayer.owner,
                                thePlayer.mediaPlayer), 0, 500);
            }
        } else {
            thePlayer.release();
            owner.playerQueue.remove(thePlayer);
        }
    }
}
