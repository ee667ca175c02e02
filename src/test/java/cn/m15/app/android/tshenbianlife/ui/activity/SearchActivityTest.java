package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.SearchHistory;
import cn.m15.app.android.tshenbianlife.entity.Shop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A search in one shop lists the matching goods and the word shows in the history next time, until it is cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	@Rule
	public final TestServer.Running server = new TestServer.Running();

	/**
	 * Each call builds a fresh screen for shop 1, marked open.
	 */
	private static SearchActivity open() {
		Shop shop = new Shop();
		shop.shopId = 1;
		shop.isOpen = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("shop", shop);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	@Test
	public void listsMatchingGoodsAndRemembersTheWord() throws Exception {
		SearchActivity activity = open();
		activity.searchView.setQuery("可乐", true);
		// Waiting for any result first, then exactly one match must be listed.
		waitFor(() -> activity.resultAdapter.getCount() > 0);
		assertEquals(1, activity.resultAdapter.getCount());
		assertEquals("可口可乐", activity.resultAdapter.getGoods(0).title);
		assertEquals("可乐", SearchHistory.getHistory(activity).get(0));

		// the next search screen offers the word when the search box takes the focus
		SearchActivity next = open();
		// The word from the earlier screen is first in the new screen's history.
		assertEquals("可乐", next.historyAdapter.getItem(0));

		// its last row clears the history: no word is listed any more, nor stored
		int last = next.historyListView.getCount() - 1;
		next.historyListView.performItemClick(next.historyListView.getAdapter().getView(last, null, next.historyListView),
				last, last);
		// Header rows are subtracted so that only word rows are counted.
		assertEquals(0, next.historyListView.getAdapter().getCount() - next.historyListView.getHeaderViewsCount());
		assertTrue(SearchHistory.getHistory(next).isEmpty());
	}
}
