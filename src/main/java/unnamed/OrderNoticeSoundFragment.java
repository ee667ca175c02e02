/*
 * Plays a recorded order notice from a file path given at creation and animates its icon while it
 * plays. Tapping the icon toggles playback, and tapping close tells the host through
 * OrderNoticeListener. Pausing the fragment or reaching the end of the sound stops playback. The
 * player and the playing flag change together: stopSound frees the player, clears the flag and
 * restores the still icon.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;

public final class OrderNoticeSoundFragment extends Fragment
  implements View.OnClickListener
{
  private OrderNoticeListener listener;
  private MediaPlayer player = null;
  private boolean playing = false;
  private TextView soundIcon;

  /**
   * The path is kept in the arguments, so it survives re-creation of the fragment.
   */
  public static OrderNoticeSoundFragment newInstance(String paramString)
  {
    OrderNoticeSoundFragment localOrderNoticeSoundFragment = new OrderNoticeSoundFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("sound_path", paramString);
    localOrderNoticeSoundFragment.setArguments(localBundle);
    return localOrderNoticeSoundFragment;
  }

  /**
   * Also works when nothing is playing, because a null player is skipped. It needs an attached
   * activity to load the still icon.
   */
  final void stopSound()
  {
    Drawable localDrawable = getActivity().getResources().getDrawable(R.drawable.ico_sound_loop);
    this.soundIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, localDrawable, null);
    if (this.player != null)
    {
      this.player.release();
      this.player = null;
    }
    this.playing = false;
  }

  @Override
  public final void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    try
    {
      this.listener = ((OrderNoticeListener)paramActivity);
      return;
    }
    catch (ClassCastException localClassCastException)
    {
      throw new ClassCastException(paramActivity.toString() + " must implement NewAddressDialogListener");
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.ibtn_notice_sound_close)
    {
      this.listener.onNoticeClosed();
      return;
    }
    String soundPath = getArguments().getString("sound_path");
    // Playback starts only when idle and when a path exists, so with an empty path taps on the
    // icon do nothing.
    if ((!this.playing) && (!TextUtils.isEmpty(soundPath)))
    {
      this.player = new MediaPlayer();
      try
      {
        FileInputStream soundStream = new FileInputStream(soundPath);
        this.player.setDataSource(soundStream.getFD());
        soundStream.close();
        this.player.prepare();
        this.player.start();
      }
      catch (IOException localIOException)
      {
        Log.e("OrderNoticeSoundFragment", "prepare() failed");
        // Nothing plays: the player is freed and the icon stays still.
        stopSound();
        return;
      }
      // The flag is set only after start succeeds, so a failed prepare leaves the fragment idle.
      this.playing = true;
      AnimationDrawable localAnimationDrawable = (AnimationDrawable)getActivity().getResources().getDrawable(R.drawable.bg_sound_frame);
      this.soundIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, localAnimationDrawable, null);
      localAnimationDrawable.start();
      // When playback ends, this listener calls stopSound to reset the icon and free the player.
      this.player.setOnCompletionListener(new SoundCompletionListener(this));
    }
    else if ((this.playing) && (!TextUtils.isEmpty(soundPath)))
    {
      stopSound();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fragment_notice_sound, null);
    ((ImageButton)localView.findViewById(R.id.ibtn_notice_sound_close)).setOnClickListener(this);
    this.soundIcon = ((TextView)localView.findViewById(R.id.tv_notice_sound));
    this.soundIcon.setOnClickListener(this);
    return localView;
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    // Stops playback when the screen is left, so the audio does not keep playing.
    stopSound();
  }
}
