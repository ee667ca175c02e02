package unnamed;

import android.media.MediaPlayer;

import java.util.Iterator;

/**
 * Releases the failing player and returns true so no completion callback follows; the current one
 * also reports the stopped state, as on completion.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer owner;

    PlayerErrorListener(AudioPlayer audioPlayer) {
        owner = audioPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        PlayerItem thePlayer = null;
        for (Iterator itr = owner.playerQueue.iterator(); itr.hasNext();) {
            PlayerItem playerItem = (PlayerItem) itr.next();
            if (playerItem.mediaPlayer == mp) {
                thePlayer = playerItem;
                break;
            }
        }
        // Throws if mp is not found in the queue. stop() is not allowed in the error state, so mp
        // is released directly.
        mp.release();
        thePlayer.mediaPlayer = null;
        if (thePlayer == owner.currentPlayer) {
            owner.notifyState(3);
            owner.currentPlayer = null;
        }
        return true;
    }
}
