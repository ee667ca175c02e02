/*
 * Completion callback that finds the finished MediaPlayer's queue item by identity and releases
 * it.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.Iterator;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer owner;

    PlayerCompletionListener(AudioPlayer audioPlayer) {
        owner = audioPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Logger.d("PlayerUtil", "onCompletion");
        PlayerItem thePlayer = null;
        for (Iterator itr = owner.playerQueue.iterator(); itr.hasNext();) {
            PlayerItem playerItem = (PlayerItem) itr.next();
            if (playerItem.mediaPlayer == mp) {
                thePlayer = playerItem;
                break;
            }
        }

        // The current item reports state 3 and is released but stays in the queue, where its null
        // mediaPlayer lets the next play prune it; any other item is removed at once.
        if (thePlayer == owner.currentPlayer) {
            owner.notifyState(3);
            owner.currentPlayer.release();
            owner.currentPlayer = null;
        } else {
            thePlayer.release();
            owner.playerQueue.remove(thePlayer);
        }
    }
}
