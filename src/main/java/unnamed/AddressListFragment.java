/*
 * Address management screen that shows locally stored addresses through a CursorLoader and
 * refreshes them from the server on a fresh start. A failed server load opens a dialog whose
 * button returns to onItemChosen here and retries. A new address from the edit dialog arrives in
 * onResult and is saved with AddressSaveTask; AddressSelectCallback then stores its id in the
 * order cache when the screen was not opened from the menu. fromMenu also decides whether home
 * toggles the sliding menu or goes back.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.database.AddressColumns;
import cn.m15.app.android.tshenbianlife.ui.activity.BaseActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.AddressEditDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.DialogCallback;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * fromMenu is kept in the arguments, so a fragment the framework recreates keeps it.
 */
@SuppressLint("ValidFragment")
public final class AddressListFragment extends ActionBarFragment implements LoaderManager.LoaderCallbacks, DialogCallback, ItemChooserListener
{
    private AddressListAdapter adapter;
    /**
     * Package-visible so AddressSelectCallback can read it after a save.
     */
    boolean fromMenu;

    /**
     * Package-visible so ScrollToTopRunnable can reach it.
     */
    ListView listView;

    /**
     * The framework calls this no-argument constructor when it recreates the fragment;
     * onActivityCreated then replaces the true default with the value kept in the arguments.
     */
    public AddressListFragment()
    {
        this(true);
    }

    public AddressListFragment(boolean fromMenu)
    {
        this.fromMenu = fromMenu;
        Bundle args = new Bundle();
        args.putBoolean("from_menu", fromMenu);
        setArguments(args);
    }

    /**
     * Shows a progress dialog with the loading message and fetches the addresses; for error codes
     * 2001 to 2004, listener receives the retry dialog's choice.
     */
    public static void loadAddresses(FragmentActivity activity, ItemChooserListener listener)
    {
        // The activity is passed twice: once as the task's context and once as the host for its
        // dialogs.
        AddressLoadTask task = new AddressLoadTask(activity, activity.getString(R.string.loading_addresses), activity, listener);
        task.execute();
    }

    @Override
    public final void onResult(int which, String name, String phone, String address)
    {
        AddressForm form = new AddressForm();
        form.nick = name;
        form.phone = phone;
        form.address = address;
        // which is not used. On success the callback may record the saved address's id for order
        // submission.
        new AddressSaveTask(getActivity(), new AddressSelectCallback(this)).setParams(form).execute();
    }

    @Override
    public final void onDismissed(DialogFragment dialog)
    {
    }

    @Override
    public final void onItemChosen(CommonDialogFragment dialog, int itemIndex, String tag)
    {
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state.
        dialog.dismissAllowingStateLoss();

        // BUTTON1 is the positive button, and the load-failed dialog has no negative button, so
        // confirming it starts the load again.
        if (itemIndex == DialogInterface.BUTTON1)
            loadAddresses(getActivity(), this);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        fromMenu = getArguments().getBoolean("from_menu");

        setHasOptionsMenu(true);

        // The list is found through the activity's view hierarchy, not through this fragment's
        // root view.
        listView = ((ListView)getActivity().findViewById(R.id.list));

        adapter = new AddressListAdapter(getActivity(), true);

        TextView emptyView = new TextView(getActivity());
        emptyView.setHeight(1);

        listView.setAdapter(adapter);

        // Loader id 2; after recreation initLoader reuses the existing loader, and each result
        // arrives in onLoadFinished.
        getActivity().getSupportLoaderManager().initLoader(2, null, this);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);

        actionBar.setTitle(getString(R.string.title_address_manage));
        // The padding adds a 10px gap to the left of the title view, which is looked up through
        // ActionBarUtils.
        TextView tv = (TextView)ActionBarUtils.getActionBarTitleView(getActivity());
        tv.setPadding(10, 0, 0, 0);

        // The server fetch runs only on a fresh start; after recreation the loader alone supplies
        // the rows.
        if (savedInstanceState == null)
        {
            loadAddresses(getActivity(), this);
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle bundle)
    {
        Uri baseUri = AddressColumns.CONTENT_URI;
        // No selection, arguments or sort order, so every address row comes back in the provider's
        // default order.
        return new CursorLoader(getActivity(), baseUri, AddressListAdapter.PROJECTION, null, null, null);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.address_list, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_address_list, null);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data)
    {
        Cursor cursor = (Cursor)data;
        // swapCursor leaves the old cursor open, and the loader closes it.
        adapter.swapCursor(cursor);

        // The scroll is posted so that it runs after the list has laid out the new rows.
        listView.post(new ScrollToTopRunnable(this));
    }

    @Override
    public final void onLoaderReset(Loader cursorLoader)
    {
        // Releases the cursor that the loader is about to close.
        adapter.swapCursor(null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.add:
                AddressEditDialogFragment.showNew(getActivity(), this);
                break;

            default:
                // Any other item, including home, toggles the sliding menu when the screen was
                // opened from the menu, and otherwise goes back.
                if (fromMenu)
                    ((BaseActivity)getActivity()).getSlidingMenu().toggle();
                else
                    getActivity().onBackPressed();
                break;
        }

        // Every item counts as handled.
        return true;
    }
}
