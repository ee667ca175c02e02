/*
 * Posted after each address load. It selects the first row when the list has any, so the new data
 * shows from the top.
 */
package unnamed;

final class ScrollToTopRunnable
    implements Runnable
{
    final AddressListFragment owner;

    ScrollToTopRunnable(AddressListFragment addresslistfragment)
    {
        owner = addresslistfragment;
    }

    @Override
    public final void run()
    {
        if (owner.listView.getCount() > 0)
            owner.listView.setSelection(0);
    }
}
