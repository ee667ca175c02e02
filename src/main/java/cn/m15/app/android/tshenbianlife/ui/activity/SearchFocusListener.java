/*
 * When the query field gains focus, shows the search history list and fills it from the stored
 * history. Losing focus is logged but changes nothing.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;

import java.util.ArrayList;

import cn.m15.app.android.tshenbianlife.entity.SearchHistory;

import unnamed.Logger;

final class SearchFocusListener
    implements android.view.View.OnFocusChangeListener
{

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        Logger.log("SearchActivity", (new StringBuilder()).append("query text focus changed >>>").append(hasFocus).toString());
        if(hasFocus)
        {
            activity.historyListView.setVisibility(View.VISIBLE);
            SearchHistory.getInstance();
            ArrayList arraylist = SearchHistory.getHistory(activity);
            // With saved entries, the header is removed and the adapter's items are replaced. With
            // none, the list becomes visible with its header and current items unchanged.
            if(arraylist != null && arraylist.size() > 0)
            {
                activity.historyListView.removeHeaderView(activity.historyHeader);
                activity.historyAdapter.clear();
                activity.historyAdapter.setItems(arraylist);
            }
        }
    }

    final SearchActivity activity;

    SearchFocusListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }
}
