/*
 * When the search action view collapses, the activity's onBackPressed runs. Expanding is always
 * allowed.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import com.actionbarsherlock.view.MenuItem;

final class SearchCollapseListener
    implements MenuItem.OnActionExpandListener
{

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuitem)
    {
        activity.onBackPressed();
        // Returning false suppresses the collapse itself, and onBackPressed handles the change
        // instead.
        return false;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuitem)
    {
        return true;
    }

    final SearchActivity activity;

    SearchCollapseListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }
}
