/*
 * Robolectric tests that drive two small caller subclasses. PagedScreen fills in the list, adapter
 * and footer fields the paging calls act on, then checks appending, dropping of stale pages,
 * footer state, and the double back press to exit. TabScreen supplies a content layout and maps
 * tabs to activities, then checks the order of select marks and that showView keeps only the
 * latest view.
 */
package com.lornera.elementlib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ElementActivity's paging and double back, and ElementTabActivity's tabs, in a caller's subclasses. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/** A caller's paged list screen. */
	public static class PagedScreen extends ElementActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// These inherited fields are assigned during creation, so refresh, setPageData and
			// returnNormal find them set when the test calls them.
			listView = new ListView(this);
			pageList = new ArrayList<String>();
			// The adapter wraps pageList itself, so the test reads appended items straight from
			// that list.
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pageList);
			listView.setAdapter(adapter);
			footerView = new View(this);
			footerTV = new TextView(this);
			footerPB = new ProgressBar(this);
			setContentView(listView);
		}

		/**
		 * Left empty so any progress dialog asked for while paging shows nothing in the test.
		 */
		@Override
		public void showProgressDialog(String message) {
		}
	}

	/** A caller's tab screen: each tab shows a child activity. */
	public static class TabScreen extends ElementTabActivity {
		/**
		 * Records each changeTabUI call in order, for example 0+ when tab 0 is selected and 0-
		 * when it is cleared.
		 */
		final List<String> marks = new ArrayList<String>();

		@Override
		protected void initView() {
			// showView places child views into this layout, so it must exist before any tab is
			// shown.
			contentLayout = new RelativeLayout(this);
			setContentView(contentLayout);
		}

		@Override
		protected void initData() {
			// Selects tab 0 during setup, which makes 0+ the first mark.
			showTab(0);
		}

		@Override
		public void showTab(int tabId) {
			// Tab 0 opens PagedScreen; any other id opens TabChild.
			showTab(tabId, tabId == 0 ? PagedScreen.class : TabChild.class);
		}

		@Override
		protected void changeTabUI(int index, boolean selected) {
			marks.add(index + (selected ? "+" : "-"));
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * A distinct class, so tab 1 names a different activity from tab 0 while reusing its setup.
	 */
	public static class TabChild extends PagedScreen {
	}

	@Test
	public void pagingAndTheDoubleBackToExit() {
		// setup runs create, start and resume, so onCreate has filled the fields before refresh.
		PagedScreen screen = Robolectric.buildActivity(PagedScreen.class).setup().get();
		screen.refresh();
		assertEquals("正在加载", screen.footerTV.getText().toString());
		// Page 1 of 3 adds two items; the footer is expected to stay visible with the load-more
		// text because pages remain.
		screen.setPageData(1, 3, Arrays.asList("a", "b"));
		screen.returnNormal();
		assertEquals(View.VISIBLE, screen.footerView.getVisibility());
		assertEquals("点击加载更多", screen.footerTV.getText().toString());
		screen.getMore();
		// getMore asked for page 2, so a second page 1 is stale and the list stays a, b.
		screen.setPageData(1, 3, Arrays.asList("stale"));
		assertEquals("a stale page is dropped", Arrays.asList("a", "b"), screen.pageList);
		screen.setPageData(2, 3, Arrays.asList("c"));
		screen.getMore();
		// Page 3 of 3 completes a, b, c, d; returnNormal then hides the footer because no page is
		// left.
		screen.setPageData(3, 3, Arrays.asList("d"));
		assertEquals(Arrays.asList("a", "b", "c", "d"), screen.pageList);
		screen.returnNormal();
		assertEquals("the last page hides the footer", View.GONE, screen.footerView.getVisibility());

		// With doExit set, the first back press is expected only to show the toast, and the
		// second, sent straight after, to finish.
		screen.doExit = true;
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	/**
	 * Robolectric can't launch a local activity on SDK 35 (ActivityThread.performLaunchActivity asks
	 * its package manager for the SDK sandbox package, which Robolectric does not support), so the
	 * child's view is handed to showView here as the LocalActivityManager would hand it.
	 */
	@Test
	public void tabsMarkTheChosenTabAndShowItsView() {
		TabScreen tabs = Robolectric.buildActivity(TabScreen.class).setup().get();
		// Moves from tab 0 to tab 1, adding 0- then 1+; the repeated call must leave both marks
		// and currentTabId unchanged.
		tabs.showTab(1);
		tabs.showTab(1);
		assertEquals("choosing the shown tab again does nothing", Arrays.asList("0+", "0-", "1+"), tabs.marks);
		assertEquals(1, tabs.currentTabId);
		View first = new View(tabs);
		View second = new View(tabs);
		// After two views are shown in turn, contentLayout must hold one child, the second view.
		tabs.showView(first);
		tabs.showView(second);
		assertEquals(1, tabs.contentLayout.getChildCount());
		assertEquals(second, tabs.contentLayout.getChildAt(0));
	}
}
