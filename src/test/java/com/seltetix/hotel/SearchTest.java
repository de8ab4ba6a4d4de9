/*
 * Drives the search screen from the home header. Typing shows suggestions, and picking one opens
 * the hotel list around that place and keeps the name in a history that a new search screen reads
 * back. Picking from the history adds no second entry, and clearing the history empties it for
 * later screens too.
 */
package com.seltetix.hotel;

import static com.seltetix.hotel.LoginTest.back;
import static com.seltetix.hotel.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.seltetix.hotel.fragment.FragmentHotelList;
import com.seltetix.hotel.fragment.FragmentSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class SearchTest extends AppTest {

	/**
	 * Returns List.toString() of the adapter's items, e.g. [上海火车站, 虹桥火车站], so a whole list is
	 * compared in one assertion; every item must be a String.
	 */
	private static String items(FragmentActivity activity, int id) {
		ListView list = (ListView) view(activity, id);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add((String) list.getAdapter().getItem(i));
		}
		return items.toString();
	}

	private static void openSearch(FragmentActivity main) throws Exception {
		tap(main, R.id.head_search);
		assertTrue(top(main) instanceof FragmentSearch);
	}

	/** Picks a row of a list on the search screen; the hotel list around the place opens. */
	private static void pick(FragmentActivity main, int listId, int row) throws Exception {
		((ListView) view(main, listId)).performItemClick(null, row, row);
		// The hotel list opens asynchronously, so the test waits for it to be on top.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return top(main) instanceof FragmentHotelList;
			}
		});
		assertEquals("上海火车站", text(main, R.id.head_text_title));
		waitUntil(HomeTest.listed(main, R.id.hotel_list, 10));
		assertEquals("上海火车站旅客休息室", HomeTest.names(main, R.id.hotel_list).get(0));
		// Going back returns to the search screen, so callers can check its history.
		back(main);
	}

	@Test
	public void suggestionsOpenTheListAroundThePlaceAndStayInTheHistory() throws Exception {
		final FragmentActivity main = launchMain();
		openSearch(main);
		((EditText) view(main, R.id.search_input)).setText("火车站");
		// Suggestions arrive asynchronously, and the list shows only once they have come.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return view(main, R.id.search_sug).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("[上海火车站, 虹桥火车站]", items(main, R.id.search_sug));
		pick(main, R.id.search_sug, 0);
		assertEquals("[上海火车站]", items(main, R.id.search_histroy));

		// 新的搜索页读出历史，点历史再搜一次，不重复记录
		back(main);
		openSearch(main);
		// A new screen that has history shows the tip view.
		assertEquals(View.VISIBLE, view(main, R.id.search_tip).getVisibility());
		assertEquals("[上海火车站]", items(main, R.id.search_histroy));
		pick(main, R.id.search_histroy, 0);
		// Searching again from the history keeps a single entry.
		assertEquals("[上海火车站]", items(main, R.id.search_histroy));

		// 清除后历史为空，再打开也为空
		view(main, R.id.search_clear).performClick();
		assertEquals("[]", items(main, R.id.search_histroy));
		// The clear button hides once nothing is left to clear.
		assertEquals(View.GONE, view(main, R.id.search_clear).getVisibility());
		back(main);
		openSearch(main);
		assertEquals("[]", items(main, R.id.search_histroy));
	}
}
