package unnamed;

import com.jeremyfeinstein.slidingmenu.lib.l;

/**
 * Logs a close event when the sliding deck is closed; nothing else happens.
 */
final class DeckCloseListener
  implements l
{
  final MenuFragment fragment;

  DeckCloseListener(MenuFragment paramMenuFragment)
  {
    this.fragment = paramMenuFragment;
  }

  @Override
  public final void a()
  {
    Analytics.with(this.fragment.getActivity(), "Deck").event("Deck", "CloseDeck").send();
  }
}
