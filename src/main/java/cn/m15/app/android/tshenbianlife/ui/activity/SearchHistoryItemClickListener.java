/*
 * Handles taps on the search history list. The adapter's last row, when it is a footer, clears the
 * history both on screen and in the stored file. Any other row runs a search for that entry.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.m15.app.android.tshenbianlife.entity.SearchHistory;

import unnamed.FileUtil;

final class SearchHistoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if(activity.historyAdapter.getCount() > 0)
        {
            // The list counts header views in position, so they are subtracted to get an adapter
            // index. With one header, tapping position 3 reads adapter item 2.
            if(activity.historyListView.getHeaderViewsCount() > 0)
                position -= activity.historyListView.getHeaderViewsCount();
            if(activity.historyAdapter.hasFooter() && position == -1 + activity.historyAdapter.getCount())
            {
                activity.historyAdapter.hideFooter();
                activity.historyAdapter.clear();
                SearchHistory.getInstance();
                // Clearing empties the list and deletes the stored history file.
                FileUtil.deleteFile(activity, "history.bin");
            } else
            {
                String s = String.valueOf(activity.historyAdapter.getItem(position));
                activity.searchView.setQuery(s, true);
            }
        }
    }

    final SearchActivity activity;

    SearchHistoryItemClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }
}
