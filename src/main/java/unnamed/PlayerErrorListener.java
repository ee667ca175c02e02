package unnamed;

import android.media.MediaPlayer;

import java.util.Iterator;

/**
 * Releases the failing player and returns true so no completion callback follows.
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
        // Throws if mp is not found in the queue.
        thePlayer.release();
        return true;
    }
}
