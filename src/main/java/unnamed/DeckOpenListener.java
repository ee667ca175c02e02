package unnamed;

import com.jeremyfeinstein.slidingmenu.lib.n;

/**
 * Opening the sliding deck reloads the user info before the open event is logged to analytics.
 */
final class DeckOpenListener
  implements n
{
  final MenuFragment fragment;

  DeckOpenListener(MenuFragment paramMenuFragment)
  {
    this.fragment = paramMenuFragment;
  }

  @Override
  public final void a()
  {
    this.fragment.refreshUserInfo();
    Analytics.with(this.fragment.getActivity(), "Deck").event("Deck", "OpenDeck").send();
  }
}
