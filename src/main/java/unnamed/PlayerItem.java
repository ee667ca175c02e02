/*
 * Pairs one MediaPlayer with its source URL; a null mediaPlayer marks the item as released, which
 * queue pruning and the listeners test.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlayerItem {
    
    final AudioPlayer owner;

    MediaPlayer mediaPlayer;

    String url;

    PlayerItem(AudioPlayer audioPlayer) {
        owner = audioPlayer;
    }

    public final void release() {
        // The null check makes repeated calls do nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
