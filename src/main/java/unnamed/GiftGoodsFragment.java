/*
 * Gift exchange screen that shows gift groups in an expandable list with pull-to-refresh, loaded
 * by GetGifts. onCreateView builds the views and attaches the refresh and child-click listeners.
 * onActivityCreated then creates the adapter, shows the spinner and starts the first load. The
 * load and error callbacks both end the refresh and hide the spinner. Tapping a gift opens a
 * dialog, and confirming it starts ExchangeGiftActivity from onItemChosen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import cn.m15.app.android.tshenbianlife.ui.activity.ExchangeGiftActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.ExchangeHistoryActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public final class GiftGoodsFragment extends ActionBarFragment implements ItemChooserListener
{
    /**
     * These four fields are package-visible because the listener and callback classes read and
     * update them after each load.
     */
    GiftExpandableAdapter adapter;

    ExpandableListView listView;

    ProgressBar progressBar;

    PullToRefreshExpandableListView refreshLayout;

    /**
     * Fetches the gift list; it runs both on first start and on each pull refresh.
     */
    final void loadGifts()
    {
        // Each call creates a new request with its own callbacks.
        new GetGifts(getActivity(), new GiftGoodsLoadCallback(this), new GiftGoodsErrorCallback(this)).execute();
    }

    @Override
    public final void onItemChosen(CommonDialogFragment dialog, int itemIndex, String tag)
    {
        dialog.dismissAllowingStateLoss();

        Intent intent = new Intent(getActivity(), ExchangeGiftActivity.class);
        // The gift comes from the dialog's arguments, where GiftGoodsClickListener put it; the
        // cast picks the Parcelable overload of putExtra.
        intent.putExtra("gift", (Parcelable)dialog.getArguments().getParcelable("gift"));
        startActivity(intent);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setActionBarTitle(R.string.title_gifts);

        adapter = new GiftExpandableAdapter(getActivity());
        // The adapter is attached before loading starts, so the success callback has something to
        // fill.
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);

        loadGifts();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.gift_goods, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_gift_goods, null);
        progressBar = (ProgressBar)root.findViewById(R.id.progress);
        refreshLayout = (PullToRefreshExpandableListView)root.findViewById(R.id.pull_pefresh_scroll);

        // Only a pull down from the top of the list triggers a refresh.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));

        // The adapter and the click listener go on the inner ExpandableListView, not on the
        // refresh wrapper.
        listView = (ExpandableListView)refreshLayout.getRefreshableView();
        // The default indicators are removed; the load callback expands every group instead.
        listView.setGroupIndicator(null);
        listView.setChildDivider(getResources().getDrawable(R.drawable.gift_child_divider));
        listView.setChildIndicator(null);
        listView.setOnChildClickListener(new GiftGoodsClickListener(this));

        return root;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_exchange_history:
                startActivity(new Intent(getActivity(), ExchangeHistoryActivity.class));
                break;

            default:
                ((SlidingFragmentActivity)getActivity()).getSlidingMenu().toggle();
                break;
        }

        // The result comes from the superclass rather than a fixed true.
        return super.onOptionsItemSelected(item);
    }
}
