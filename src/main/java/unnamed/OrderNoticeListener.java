/*
 * Lets the host activity react when the user closes the order notice sound panel.
 */
package unnamed;

public abstract interface OrderNoticeListener
{
  public abstract void onNoticeClosed();
}
