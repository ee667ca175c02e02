/*
 * Nearby-shop list screen that first finds the user's location, then pages shop results into a
 * pull-to-refresh list. Control turns on the shared locating flag. startLocating sets it and runs
 * RefreshListener, which asks LocationHelper for a fix. onLocation stores the fix and calls
 * stopLocating, which clears the flag so RefreshListener requests page 0 from GetNearbyShops.
 * Results come back to onSuccess or onError, and LoadMoreScrollListener asks for later pages by
 * raising query.current. The instance is retained, so the query, flags and locator survive
 * activity recreation, while the views and adapter are rebuilt in onCreateView.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.ui.activity.LocationActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.amap.api.services.core.LatLonPoint;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public final class ShopListFragment extends ActionBarFragment implements ItemChooserListener,
        ErrorCallback, SuccessCallback, LocationCallback {

    public ShopListFragment() {
        // Allows one automatic retry after a failed fix before the user is asked what to do.
        retryCount = 1;
    }

    /**
     * Shows locationText (or the locating label) as a scrolling marquee in the action bar title.
     */
    private void showLocationTitle() {
        final FragmentActivity fragmentactivity = getActivity();
        if (fragmentactivity != null && !fragmentactivity.isFinishing()) {
            // An empty location text is replaced by the locating label, and that label is kept in
            // locationText.
            if (TextUtils.isEmpty(locationText))
                locationText = getString(R.string.locating);
            final TextView textview = (TextView) ActionBarUtils.getActionBarTitleView(getActivity());
            if (textview != null) {
                // Marquee scrolling only runs while the view is selected, and a repeat limit of -1
                // repeats it forever.
                textview.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
                textview.setMarqueeRepeatLimit(-1);
                textview.setSelected(true);
                textview.setText(locationText);
            }
        }
    }

    private void openLocationPicker() {
        final Intent intent = new Intent(getActivity(), LocationActivity.class);
        // Request code 1000 is the one onActivityResult handles.
        startActivityForResult(intent, 1000);
    }

    private void startLocating() {
        locating = true;
        // While locating, the refreshing label is pull_to_refresh_from_end_cancel_label;
        // stopLocating puts back pull_to_refresh_pull_label.
        loadingLayout.setRefreshingLabel(getString(R.string.pull_to_refresh_from_end_cancel_label));
        pullToRefreshList.setRefreshing();
        // The served PullToRefresh calls its listener only after a pull, not for setRefreshing().
        new RefreshListener(this).onRefresh(pullToRefreshList);
    }

    private void stopLocating() {
        locating = false;
        loadingLayout.setRefreshingLabel(getString(R.string.pull_to_refresh_pull_label));
        // Same path as startLocating but with locating false, so the refresh requests page 0 of
        // shops at the query's current coordinates.
        pullToRefreshList.setRefreshing();
        new RefreshListener(this).onRefresh(pullToRefreshList);
    }

    /**
     * Locates again: at once when the list is on screen, otherwise when its view comes back.
     */
    public final void locateAgain() {
        // onActivityCreated checks this flag, so a fragment that has no view yet locates once its
        // view is built.
        needsLocation = true;
        if (getView() != null)
            startLocating();
    }

    @Override
    public final void onLocation(final LocationInfo locationinfo) {
        final FragmentActivity fragmentactivity = getActivity();
        if (fragmentactivity != null && !fragmentactivity.isFinishing()) {
            // Once a fix arrives, later activity recreation loads shops directly instead of
            // locating again, until locateAgain() asks for a new fix.
            needsLocation = false;
            // A fix restores the one automatic retry for the next failure.
            retryCount = 1;
            // The fix is saved in LocationStore, and its coordinates, cast to float, become the
            // query's.
            LocationStore.getInstance().setLocation(getActivity(), locationinfo);
            // The locating refresh is ended here, before stopLocating starts the shop refresh.
            pullToRefreshList.onRefreshComplete();
            locationText = locationinfo.address;
            showLocationTitle();
            query.latitude = (float) locationinfo.lat;
            query.longitude = (float) locationinfo.lng;
            stopLocating();
        }
    }

    @Override
    public final void onItemChosen(final CommonDialogFragment basedialogfragment, final int which,
            final String tag) {
        basedialogfragment.dismissAllowingStateLoss();
        // Positive opens the map picker. Any other answer locates again with retryCount still 0,
        // so one more failure shows this dialog again.
        if (which == DialogInterface.BUTTON_POSITIVE)
            openLocationPicker();
        else
            startLocating();
    }

    @Override
    public final void onError(final ErrorInfo errorinfo) {
        // The footer may already have been removed by onSuccess, so it is only hidden when still
        // attached (the list's own loading frame is its first footer).
        if (listView.getFooterViewsCount() > 1)
            footerView.setVisibility(View.INVISIBLE);
        // A failed later page is asked for again by the next scroll to the end.
        if (loadingMore)
            query.current--;
        // Cleared only after the decrement above, which needs the old value. Example: page 2
        // fails, so current drops from 2 to 1; a failed page 0 leaves current at 0.
        loadingMore = false;
        pullToRefreshList.onRefreshComplete();
        ActivityRequest.handleError(getActivity(), errorinfo);
    }

    @Override
    public final void onSuccess(final Object object) {
        final ArrayList arraylist = (ArrayList) object;
        // The refresh ends and the load footer is removed for every result, so the next scroll to
        // the end can add it again.
        pullToRefreshList.onRefreshComplete();
        listView.removeFooterView(footerView);
        loadingMore = false;
        if (arraylist != null && arraylist.size() > 0) {
            // a full page of 20 shops means more may follow
            hasMorePages = 20 == arraylist.size();
            // Page 0 replaces the list and later pages append. Example: 20 shops on page 0 and 7
            // on page 1 show 27 rows, and paging stops.
            if (query.current == 0)
                adapter.setItems(arraylist);
            else
                adapter.addItems(arraylist);
        } else {
            // An empty page ends paging. On a later page the list stays and a toast reports no
            // more shops; an empty page 0 clears the list.
            hasMorePages = false;
            if (query.current > 0)
                ToastUtil.show(getActivity(), getString(R.string.no_more_shop));
            else
                adapter.setItems(new ArrayList());
        }
        // The empty image follows the adapter's total count, not the size of this page.
        if (adapter.getCount() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void onLocationFailed() {
        // Example: retryCount starts at 1, so the first failure drops it to 0 and locates again,
        // and the second failure shows the choice dialog.
        if (retryCount == 0) {
            // The spinning refresh is ended before the user is asked.
            pullToRefreshList.onRefreshComplete();
            final CommonDialogFragment.DialogParams dialogparams = new CommonDialogFragment.DialogParams();
            dialogparams.tag = "dialog_locate_again";
            dialogparams.targetTag = "home";
            dialogparams.positiveText = getString(R.string.locate_again_title);
            dialogparams.negativeText = getString(R.string.locate_again_message);
            dialogparams.message = getString(R.string.locate_from_map_message);
            DialogFactory.createDialog(getActivity(), dialogparams, null, this);
        } else {
            retryCount--;
            locator.startLocate();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Null becomes empty, which showLocationTitle later replaces with the locating label.
        if (TextUtils.isEmpty(locationText))
            locationText = "";
        // needsLocation starts true in onCreate and is cleared by a fix, so after recreation with
        // a kept fix the shops load without locating.
        if (needsLocation)
            startLocating();
        else
            stopLocating();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        switch (requestCode) {
            case 1000:
                // Canceled leaves everything as it was. RESULT_OK carries a picked point and
                // address, and code 1 carries a saved Address. Any other code keeps the old
                // coordinates and empties the title text.
                if (resultCode != Activity.RESULT_CANCELED) {
                    String addressText = "";
                    if (resultCode == Activity.RESULT_OK) {
                        addressText = intent.getStringExtra("reset_location_address");
                        final LatLonPoint latlonpoint = (LatLonPoint) intent
                                .getParcelableExtra("reset_location_point");
                        query.latitude = (float) latlonpoint.getLatitude();
                        query.longitude = (float) latlonpoint.getLongitude();
                    } else if (resultCode == 1) {
                        final Address address = (Address) intent.getParcelableExtra("used_address");
                        addressText = address.address;
                        query.latitude = (float) address.latitude;
                        query.longitude = (float) address.longitude;
                    }
                    Logger.debug("ShopListFragment", (new StringBuilder()).append("lat:").append(query.latitude)
                            .toString());
                    locationText = addressText;
                    // The old shops are dropped, and stopLocating loads page 0 at the new
                    // coordinates without locating.
                    adapter.clear();
                    stopLocating();
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // Also drops a pending timeout, which would report a failure to a fragment that is gone.
        locator.stopLocate();
        super.onDestroy();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Because the instance is retained across configuration changes, onCreate and these fields
        // are set up once, while the views are rebuilt each time onCreateView runs.
        setRetainInstance(true);
        query = new NearbyShopsParams();
        query.current = 0;
        needsLocation = true;
        // Created with this fragment as the location callback, so fixes and failures come back to
        // onLocation and onLocationFailed.
        locator = new LocationHelper(this, getActivity(), true);
        // Shared by every row: images are cached in memory and on disk, ic_stub shows while
        // loading, for empty URLs and on failure, and images are decoded at a power-of-two sample
        // size.
        imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory().cacheOnDisc().showStubImage(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuinflater) {
        menuinflater.inflate(R.menu.shoplist, menu);
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutinflater, final ViewGroup viewgroup,
            final Bundle bundle) {
        // The load footer is inflated here but only added to the list by LoadMoreScrollListener
        // when the list reaches its end.
        footerView = layoutinflater.inflate(R.layout.load_more_footer, null);
        final View view = layoutinflater.inflate(R.layout.pull_to_refresh, null);
        emptyView = (ImageView) view.findViewById(R.id.empty_view);
        emptyView.setImageResource(R.drawable.guide_btn_shop_bg);
        pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Only a pull from the top refreshes; later pages come from scrolling, not from a pull at
        // the bottom.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshList
                .setOnRefreshListener(new RefreshListener(this));
        loadingLayout = pullToRefreshList.getLoadingLayoutProxy();
        // listView is the inner ListView, whose positions are shifted by one by the pull header,
        // as ShopItemClickListener accounts for.
        listView = (ListView) pullToRefreshList.getRefreshableView();
        adapter = new ShopListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShopItemClickListener(this));
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            case R.id.locate_from_map:
                openLocationPicker();
                break;
            // Any other item toggles the sliding menu, and the host activity must be a
            // SlidingFragmentActivity for the cast.
            default:
                ((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
                break;
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The title is shown on every resume, which picks up a location text set while the screen
        // was away, such as from the picker.
        showLocationTitle();
    }

    private boolean needsLocation;
    /**
     * True while a fix is pending; RefreshListener reads it to choose locating over loading shops.
     */
    boolean locating;
    /**
     * True while a later page is in flight; LoadMoreScrollListener starts no other request until
     * it clears.
     */
    boolean loadingMore;
    /**
     * Whether the last page was full, which lets one more page be requested.
     */
    boolean hasMorePages;
    /**
     * Page index and coordinates sent with each shop request; current 0 is the first page.
     */
    NearbyShopsParams query;
    DisplayImageOptions imageOptions;
    PullToRefreshListView pullToRefreshList;
    private ILoadingLayout loadingLayout;
    ListView listView;
    View footerView;
    ShopListAdapter adapter;
    private ImageView emptyView;
    private String locationText;
    LocationHelper locator;
    /**
     * Automatic location retries left before the dialog appears.
     */
    private int retryCount;
}
