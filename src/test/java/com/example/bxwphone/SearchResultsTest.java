/*
 * Checks the search results screen and the article screen against the stub server's answers.
 * Results are read from the screen's title views and rebuilt list rows. Clicks are read back from
 * the shadow's started-activity record, and show is checked by waiting until its text view is
 * filled.
 */
package com.example.bxwphone;

import static com.example.bxwphone.Screens.hasRows;
import static com.example.bxwphone.Screens.row;
import static com.example.bxwphone.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search results for "q", and the article that a result opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
	@Before
	public void startStub() throws Exception {
		Screens.startStub();
	}

	@Test
	public void resultsShowTheTitleLineAndRowsThatOpenArticlesOrLinks() throws Exception {
		search results = Robolectric.buildActivity(search.class, new Intent().putExtra("q", "在职")).create().get();
		ListView list = (ListView) results.findViewById(R.id.listView1);
		waitFor(() -> hasRows(list));
		assertEquals("在职", text(results.findViewById(R.id.list_txxt)));
		// The title line repeats the keyword and the count of results, here 5, the same as the row
		// count.
		assertEquals("“在职”共找到5篇文章", text(results.findViewById(R.id.list_txxxt2)));
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("华中科技大学工商管理硕士招生简章", text(row(list, 0, R.id.list_text)));
		assertEquals("招生简章", text(row(list, 0, R.id.list_txt)));
		assertEquals("http://www.portal.example/show.php?contentid=1 2026-11-02 _示例站", text(row(list, 0, R.id.list_textt)));

		list.getAdapter().getView(0, null, list).performClick();
		Intent article = shadowOf(results).getNextStartedActivity();
		assertEquals(show.class.getName(), article.getComponent().getClassName());
		// Row 0 has a numeric target, so it opens show with contentid "1".
		assertEquals("1", article.getStringExtra("contentid"));
		list.getAdapter().getView(4, null, list).performClick();
		// Row 4 has a link as its target and opens as a view intent on it.
		assertEquals("http://www.site.example/zzss/", shadowOf(results).getNextStartedActivity().getDataString());

		// a link that no app on the phone opens is left alone
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, the same click now starts nothing.
		list.getAdapter().getView(4, null, list).performClick();
		assertNull(shadowOf(results).getNextStartedActivity());
	}

	@Test
	public void noResultsGiveAnEmptyListUnderTheTitleLine() throws Exception {
		search results = Robolectric.buildActivity(search.class, new Intent().putExtra("q", "天文学")).create().get();
		ListView list = (ListView) results.findViewById(R.id.listView1);
		// With no results an adapter is still set, just empty, so the wait is for an adapter
		// rather than for rows.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("“天文学”共找到0篇文章", text(results.findViewById(R.id.list_txxxt2)));
	}

	@Test
	public void showDisplaysTheArticleItIsGiven() throws Exception {
		show article = Robolectric.buildActivity(show.class, new Intent().putExtra("contentid", "3")).create().get();
		TextView text = (TextView) article.findViewById(R.id.nr_t);
		waitFor(() -> text.length() > 0);
		// show turns &bxw into a blank line, so the title and the body come out separated by two
		// newlines.
		assertEquals("辽宁大学社会学在职研究生\n\n辽宁大学社会学专业在职研究生课程面向全国招生，学制两年。", text(text));
	}

	private static String text(android.view.View view) {
		return ((TextView) view).getText().toString();
	}
}
