/*
 * When the sliding menu opens, refreshes the user info shown in the menu fragment, then sends an
 * open event to analytics.
 */
package unnamed;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener;

final class DeckOpenListener
  implements OnOpenListener
{
  final MenuFragment fragment;

  DeckOpenListener(MenuFragment paramMenuFragment)
  {
    this.fragment = paramMenuFragment;
  }

  @Override
  public final void onOpen()
  {
    this.fragment.refreshUserInfo();
    Analytics.with(this.fragment.getActivity(), "Deck").event("Deck", "OpenDeck").send();
  }
}
