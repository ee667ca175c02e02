/*
 * Resets the notice sound fragment when its player finishes playing, calling stopSound to free the
 * player and restore the still icon.
 */
package unnamed;

import android.media.MediaPlayer;

final class SoundCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final OrderNoticeSoundFragment fragment;

  SoundCompletionListener(OrderNoticeSoundFragment paramOrderNoticeSoundFragment)
  {
    this.fragment = paramOrderNoticeSoundFragment;
  }

  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.fragment.stopSound();
  }
}
