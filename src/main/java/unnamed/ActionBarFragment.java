/*
 * Base fragment for screens that use the Sherlock action bar. It caches the host activity's action
 * bar in onCreate for subclasses to use. On both destroy and detach it cancels any request tags
 * held in pendingRequests through the app singleton, then empties the set so the second pass does
 * nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import java.util.Set;

public class ActionBarFragment extends SherlockFragment
{
    /**
     * Set in onCreate, so it is null before the fragment is created.
     */
    protected ActionBar actionBar;
    private Set<String> pendingRequests;

    private void cancelPendingRequests()
    {
        if (pendingRequests != null && pendingRequests.size() > 0)
        {
            for (String tag : pendingRequests)
                TshenbianLifeApp.getInstance().cancelRequests(tag);
            pendingRequests.clear();
        }
    }

    protected final void setActionBarTitle(int titleResId)
    {
        actionBar.setTitle(titleResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        actionBar = getSherlockActivity().getSupportActionBar();
    }

    @Override
    public void onDestroy()
    {
        cancelPendingRequests();
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        cancelPendingRequests();
        super.onDetach();
    }
}
