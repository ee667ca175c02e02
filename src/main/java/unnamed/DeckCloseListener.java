/*
 * Sends a close event to analytics each time the sliding menu closes, using the menu fragment's
 * activity as context.
 */
package unnamed;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnCloseListener;

final class DeckCloseListener
  implements OnCloseListener
{
  final MenuFragment fragment;

  DeckCloseListener(MenuFragment paramMenuFragment)
  {
    this.fragment = paramMenuFragment;
  }

  @Override
  public final void onClose()
  {
    Analytics.with(this.fragment.getActivity(), "Deck").event("Deck", "CloseDeck").send();
  }
}
