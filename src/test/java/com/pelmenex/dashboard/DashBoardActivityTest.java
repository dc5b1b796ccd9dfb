/*
 * Seeds records into Store, such as hooks through DashboardCacheTest.hook and stories through
 * story, and sets the GPS fix or removes the network through shadow system services before
 * starting DashBoardActivity. It then polls with waitFor until the horizontal strips show the
 * expected titles. Helpers read rows by their dash_text_title view, send touch gestures by hand,
 * and click views while popping the next started intent. Assertions therefore cover both what is
 * drawn and which screen each row or button opens. Some tests span two activity instances: a
 * second start after the network is dropped, or a second start from SplashActivity after a
 * preference change.
 */
package com.pelmenex.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelmenex.AppTestBase;
import com.pelmenex.GCMClient.NotificationItem;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.groups.MyGroups;
import com.pelmenex.newhook.NewHookActivity;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.NewStoryActivity;
import com.pelmenex.stories.StoryActivity;
import com.pelmenex.stories.ViewStoryActivity;
import com.pelmenex.tools.ToolsActivity;
import com.pelmenex.trends.TrendItem;
import com.pelmenex.trends.ViewTwitterActivity;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.util.CallCategoryAndGroup;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.HorizontalListView;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.LoginActivity;
import com.pelmenex.welcome.R;
import com.pelmenex.welcome.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

/** The main screen: its strips, refresh, clicks, trend pop-up, badges and the category download. */
public class DashBoardActivityTest extends AppTestBase {

	/**
	 * Reads only the row views currently attached to the HorizontalListView, in child order, so
	 * rows not laid out are absent and an empty strip gives an empty list; every child must
	 * contain dash_text_title or the cast chain throws.
	 */
	private static List<String> titles(Activity a, int listId) {
		HorizontalListView list = (HorizontalListView) a.findViewById(listId);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.dash_text_title)).getText().toString());
		}
		return out;
	}

	/**
	 * Re-reads the attached rows on each waitFor poll, so rows added when a late reply arrives are
	 * still seen.
	 */
	private static boolean shows(Activity a, int listId, String title) {
		return waitFor(() -> titles(a, listId).contains(title));
	}

	/** A finger put down at x, moved to toX and lifted (toX == x: a tap). */
	private static void drag(View v, float x, float toX) {
		// All events share one downTime t and are stamped 0, 100, 200 and 250 ms after it, so the
		// view sees a single continuous gesture; y stays at 20 throughout.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
		// A tap sends only DOWN and UP at the same x; a drag adds a midpoint move, e.g. drag(v,
		// 200, 50) moves through x 125 and then 50 before lifting.
		if (toX != x) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (x + toX) / 2, 20, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, toX, 20, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	/**
	 * Builds a story owned by owner that lists exactly one hook by its entry-id, starts it with
	 * zero views and an empty liked-by set, and appends it to Store.stories.
	 */
	static Rec story(Rec owner, String title, Rec hook) {
		Rec story = new Rec().with("entry-id", Store.newId()).with("account-id", owner.s("account-id"))
				.with("title", title).with("story-description", "d").with("hook-ids", List.of(hook.s("entry-id")))
				.with("created-time", String.valueOf(System.currentTimeMillis())).with("views", 0)
				.with("liked-by", new LinkedHashSet<String>());
		// Takes the same Store class monitor that the hook builders take when they append to
		// Store.hooks.
		synchronized (Store.class) {
			Store.stories.add(story);
		}
		return story;
	}

	/**
	 * Returns the intent of the next activity the shadow recorded, or null if the click started
	 * none.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void stripsShowServerListsThenTheCacheOffline() {
		Rec me = login("stripme");
		Rec other = Accounts.add("stripother", "so@mail.example", "x", "Sam", "Oak", "sam");
		// The third argument becomes security-type; the own hook uses "0" and the other account's
		// hooks use "1", and only StripMine must appear in the my-hooks strip.
		Rec mine = DashboardCacheTest.hook(me, "StripMine", "0", "48.85");
		DashboardCacheTest.hook(other, "StripPublic", "1", "48.86");
		// with() changes the record that is already in Store.hooks, so StripNear alone sits at
		// 19.0, 72.85, the position the GPS reports below; the others keep longitude 2.35 near
		// latitude 48.85.
		DashboardCacheTest.hook(other, "StripNear", "1", "19.0").with("longitude", "72.85");
		// Only StripFeatured carries featured "1", and the featured strip must not show the plain
		// public hook.
		DashboardCacheTest.hook(other, "StripFeatured", "1", "48.87").with("featured", "1");
		story(me, "StripStory", mine);
		// The last known GPS location is set before the activity starts, so the near-me request is
		// made from this position.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(19.0);
		here.setLongitude(72.85);
		here.setTime(System.currentTimeMillis());
		ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		DashBoardActivity dash = start(DashBoardActivity.class, new Intent());

		assertTrue(shows(dash, R.id.hooklist, "StripPublic"));
		assertTrue(shows(dash, R.id.myhooks_list, "StripMine"));
		assertFalse(titles(dash, R.id.myhooks_list).contains("StripPublic"));
		assertTrue(shows(dash, R.id.nearme_list, "StripNear"));
		assertTrue(shows(dash, R.id.featured_list, "StripFeatured"));
		assertFalse(titles(dash, R.id.featured_list).contains("StripPublic"));
		assertTrue(shows(dash, R.id.stories, "StripStory"));
		// No trends are seeded here, so the test only waits until the first trend row has a
		// non-empty title and checks no particular trend.
		assertTrue(waitFor(() -> !titles(dash, R.id.trends_list).get(0).isEmpty()));
		View typeIcon = ((ViewGroup) dash.findViewById(R.id.trends_list)).getChildAt(0).findViewById(R.id.trends_icon);
		assertEquals(View.VISIBLE, typeIcon.getVisibility());
		// With a network present the error banner stays GONE.
		assertEquals(View.GONE, dash.findViewById(R.id.hooks_rel_net_error).getVisibility());

		// A null active network makes the ConnectivityManager report no connection; the second
		// activity must show the banner and still fill the strips without a server reply.
		shadowOf((ConnectivityManager) dash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DashBoardActivity offline = start(DashBoardActivity.class, new Intent());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.hooks_rel_net_error).getVisibility());
		assertTrue(shows(offline, R.id.hooklist, "StripPublic"));
		assertTrue(shows(offline, R.id.myhooks_list, "StripMine"));
		assertTrue(shows(offline, R.id.stories, "StripStory"));
		// The offline trend titles must match the online run row for row.
		assertEquals(titles(dash, R.id.trends_list), titles(offline, R.id.trends_list));
	}

	@Test
	public void pullToRefreshSendsTheRequestsAgain() {
		Rec me = login("pullme");
		DashboardCacheTest.hook(me, "PullFirst", "1", "48.85");
		DashBoardActivity dash = start(DashBoardActivity.class, new Intent());
		assertTrue(shows(dash, R.id.myhooks_list, "PullFirst"));

		// The second hook and the story are added only after the first load, so they can appear
		// only after the refresh.
		story(me, "PullStory", DashboardCacheTest.hook(me, "PullSecond", "1", "48.85"));
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) dash.findViewById(R.id.main_container_scrollview);
		// setRefreshing triggers the same refresh path a pull would.
		scroll.setRefreshing();
		assertTrue(shows(dash, R.id.myhooks_list, "PullSecond"));
		assertTrue(shows(dash, R.id.hooklist, "PullSecond"));
		assertTrue(shows(dash, R.id.stories, "PullStory"));
		assertTrue(waitFor(() -> !scroll.isRefreshing())); // each strip has its own request and reply

		// Both assertions follow setRefreshing with no waitFor, so going offline must show the
		// banner and stop the refresh indicator before setRefreshing returns.
		shadowOf((ConnectivityManager) dash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		scroll.setRefreshing();
		assertEquals(View.VISIBLE, dash.findViewById(R.id.hooks_rel_net_error).getVisibility());
		assertFalse(scroll.isRefreshing());
	}

	@Test
	public void itemsAndButtonsOpenTheirScreens() {
		Rec me = login("clickme");
		List<Rec> hooks = new ArrayList<Rec>();
		// Six own hooks, titled Click0 to Click5; the digit after "Click" is parsed back later to
		// index into hooks.
		for (int i = 0; i < 6; i++) {
			hooks.add(DashboardCacheTest.hook(me, "Click" + i, "1", "48.85"));
		}
		Rec told = story(me, "ClickStory", hooks.get(0));
		DashBoardActivity dash = start(DashBoardActivity.class, new Intent());
		// Waits until exactly six rows are attached in the my-hooks strip.
		assertTrue(waitFor(() -> titles(dash, R.id.myhooks_list).size() == 6));
		assertTrue(shows(dash, R.id.stories, "ClickStory"));
		HorizontalListView stories = (HorizontalListView) dash.findViewById(R.id.stories);
		// A tap at x 10 on an unscrolled strip hits its first row, the only seeded story.
		drag(stories, 10, 10);
		Intent viewStory = shadowOf(dash).getNextStartedActivity();
		assertEquals(ViewStoryActivity.class.getName(), viewStory.getComponent().getClassName());
		// The story screen gets the story's entry-id as Story_id and the logged-in account-id as
		// User_log_id.
		assertEquals(told.s("entry-id"), viewStory.getStringExtra("Story_id"));
		assertEquals(me.s("account-id"), viewStory.getStringExtra("User_log_id"));
		assertTrue(waitFor(() -> !titles(dash, R.id.trends_list).get(0).isEmpty()));
		drag(dash.findViewById(R.id.trends_list), 10, 10);
		Intent trend = shadowOf(dash).getNextStartedActivity();
		// A trend row can open one of three screens; stripping everything up to the last dot gives
		// the simple class name, which selects the extra that must carry the id, e.g.
		// com.pelmenex.trends.ViewTwitterActivity becomes ViewTwitterActivity, which selects
		// TWEETID.
		String extra = Map.of("ViewTwitterActivity", "TWEETID", "YahooActivity", "YAHOOID", "ViewFoursquareActivity", "FOURID")
				.get(trend.getComponent().getClassName().replaceAll(".*\\.", ""));
		assertFalse(trend.getStringExtra(extra).isEmpty());

		// scrolled by 150 px, a tap at x 10 lands on the row that now starts left of the edge
		HorizontalListView mine = (HorizontalListView) dash.findViewById(R.id.myhooks_list);
		// The drag from x 200 to x 50 moves the content 150 px left, as getScrollX confirms.
		drag(mine, 200, 50);
		assertEquals(150, mine.getScrollX());
		// Screen x 10 becomes content x 160 after the 150 px scroll; the loop skips children whose
		// right edge is at or before 160 and stops at the one covering that point.
		int row = 0;
		while (mine.getChildAt(row).getRight() <= 160) {
			row++;
		}
		drag(mine, 10, 10);
		Intent view = shadowOf(dash).getNextStartedActivity();
		assertEquals(ViewHookActivity.class.getName(), view.getComponent().getClassName());
		// The child index from the loop also indexes the titles list; e.g. "Click3".substring(5)
		// gives 3, and HOOKID must equal hooks.get(3)'s guid.
		String title = titles(dash, R.id.myhooks_list).get(row);
		assertEquals(hooks.get(Integer.parseInt(title.substring(5))).s("guid"), view.getStringExtra("HOOKID"));

		// Pairs each view id with the NEARME value its HooksActivity intent must carry;
		// btn_hooklist and text_hook both give "2".
		Object[][] modes = { { R.id.btn_hooklist, "2" }, { R.id.text_hook, "2" }, { R.id.btn_myhooks_list, "3" },
				{ R.id.btn_featured_list, "5" }, { R.id.text_nearme, "6" }, { R.id.btn_trends_list, "7" } };
		for (Object[] m : modes) {
			Intent list = click(dash, (Integer) m[0]);
			assertEquals(HooksActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(m[1], list.getStringExtra("NEARME"));
		}
		// Only the MAP extra of the map button's intent is checked, not its target class.
		assertEquals("1", click(dash, R.id.btn_map_view).getStringExtra("MAP"));
		assertEquals(StoryActivity.class.getName(), click(dash, R.id.btn_stories).getComponent().getClassName());
		assertEquals(NewHookActivity.class.getName(), click(dash, R.id.btn_create_newhook).getComponent().getClassName());
		// The new-story screen receives the account id under P_USER_LOG_ID.
		Intent story = click(dash, R.id.btn_create_story);
		assertEquals(NewStoryActivity.class.getName(), story.getComponent().getClassName());
		assertEquals(me.s("account-id"), story.getStringExtra("P_USER_LOG_ID"));

		// The drop menu is opened first so that its entries can be clicked; after lay_tools opens
		// the tools screen the menu must be INVISIBLE.
		dash.findViewById(R.id.drop_menu).performClick();
		assertEquals(MyGroups.class.getName(), click(dash, R.id.lay_groups).getComponent().getClassName());
		assertEquals(Search_Pelmenex.class.getName(), click(dash, R.id.first_search_option).getComponent().getClassName());
		Intent tools = click(dash, R.id.lay_tools);
		assertEquals(ToolsActivity.class.getName(), tools.getComponent().getClassName());
		assertEquals(View.INVISIBLE, dash.findViewById(R.id.rel_drop_menu_layout).getVisibility());

		// tools ends with OK (logout): back to the login screen
		shadowOf(dash).receiveResult(tools, Activity.RESULT_OK, null);
		Intent login = shadowOf(dash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The flags must equal exactly the literal 101 combined bitwise with
		// FLAG_ACTIVITY_CLEAR_TOP, so any other flag bit makes this fail.
		assertEquals(101 | Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());
		// Starting the login screen also finishes the dashboard.
		assertTrue(dash.isFinishing());
	}

	@Test
	public void dropMenuClosesOnBackAndOnATouchOfAStrip() {
		login("menume");
		DashBoardActivity dash = start(DashBoardActivity.class, new Intent());
		View menu = dash.findViewById(R.id.rel_drop_menu_layout);
		View map = dash.findViewById(R.id.btn_map_view);
		// Opening the menu hides the map button.
		dash.findViewById(R.id.drop_menu).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.GONE, map.getVisibility());
		// With the menu open, Back is consumed (returns true) and only closes the menu and brings
		// the map button back.
		assertTrue(dash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertEquals(View.VISIBLE, map.getVisibility());
		// Back with the menu closed still returns true, yet the dashboard does not finish.
		assertTrue(dash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(dash.isFinishing());

		dash.findViewById(R.id.drop_menu).performClick();
		// A tap on the trends strip while the menu is open closes it.
		drag(dash.findViewById(R.id.trends_list), 10, 10);
		assertEquals(View.INVISIBLE, menu.getVisibility());
	}

	@Test
	public void trendPopupShowsOneTwitterTrendOnAFreshStartWhenSwitchedOn() {
		login("popme");
		GlobalData g = (GlobalData) RuntimeEnvironment.getApplication();
		// Reaches the dashboard through the intent SplashActivity starts, the fresh-start path the
		// pop-up depends on.
		DashBoardActivity dash = start(DashBoardActivity.class, nextStarted(start(SplashActivity.class, new Intent())));
		View pop = dash.findViewById(R.id.trend_pop_rel);
		assertTrue(waitFor(() -> pop.getVisibility() == View.VISIBLE));
		// The pop-up's tag holds the TrendItem it shows; its type must be twitter, compared
		// ignoring case.
		TrendItem shown = (TrendItem) pop.getTag();
		assertTrue(shown.getType().equalsIgnoreCase("twitter"));
		assertEquals(shown.getTitle(), ((TextView) dash.findViewById(R.id.trend_pop_textView_title)).getText().toString());
		// After the pop-up is shown, GlobalData.isShown is false.
		assertFalse(g.isShown);

		// Clicking the pop-up opens ViewTwitterActivity with the shown trend's id and hides the
		// pop-up.
		Intent tweet = click(dash, R.id.rel_trend_popup);
		assertEquals(ViewTwitterActivity.class.getName(), tweet.getComponent().getClassName());
		assertEquals(shown.getTrendid(), tweet.getStringExtra("TWEETID"));
		assertEquals(View.GONE, pop.getVisibility());

		// switched off in the preferences: no pop-up on the next fresh start (trends not cached: wait for the answer)
		PreferenceManager.getDefaultSharedPreferences(g).edit().putString("YESNO", "0").commit();
		new OfflineDatabaseHandler(g).deleteHooks("11");
		// isShown is set true by hand, so the next assertion shows that the fresh start resets it
		// even with YESNO set to "0".
		g.isShown = true;
		DashBoardActivity off = start(DashBoardActivity.class, nextStarted(start(SplashActivity.class, new Intent())));
		assertFalse(g.isShown);
		assertTrue(waitFor(() -> !titles(off, R.id.trends_list).get(0).isEmpty()));
		// The check runs only after the trends strip has content, so the pop-up stays GONE after
		// the replies arrive.
		assertEquals(View.GONE, off.findViewById(R.id.trend_pop_rel).getVisibility());
	}

	@Test
	public void hooksWithoutPictureAreLeftOutAndAnEmptyStripHidden() {
		Rec me = login("bareme");
		// BareHook's icon-url is emptied after it is stored; BareFine keeps the image URL
		// DashboardCacheTest.hook gives every hook.
		DashboardCacheTest.hook(me, "BareHook", "0", "48.85").with("icon-url", "");
		Rec fine = DashboardCacheTest.hook(me, "BareFine", "0", "48.85");
		DashBoardActivity dash = start(DashBoardActivity.class, new Intent());
		assertTrue(shows(dash, R.id.myhooks_list, "BareFine"));
		// The exact list proves BareHook is left out rather than merely late.
		assertEquals(Arrays.asList("BareFine"), titles(dash, R.id.myhooks_list));
		assertEquals(View.VISIBLE, dash.findViewById(R.id.layout_myhooks_list).getVisibility());

		// put changes the stored record directly, so the refresh below finds no own hook with a
		// picture.
		fine.put("icon-url", "");
		((PullToRefreshScrollView) dash.findViewById(R.id.main_container_scrollview)).setRefreshing();
		// With no rows left the strip's layout is GONE, while the text_myhooks heading stays
		// visible.
		assertTrue(waitFor(() -> dash.findViewById(R.id.layout_myhooks_list).getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, dash.findViewById(R.id.text_myhooks).getVisibility());
	}

	@Test
	public void badgesCountOwnAndOtherHookNotifications() {
		login("badgeme");
		GlobalData g = (GlobalData) RuntimeEnvironment.getApplication();
		NotificationItem own = new NotificationItem("liked", "1", "2", "5", "like", "0", "H5");
		NotificationItem other = new NotificationItem("comment", "1", "2", "6", "comment", "1", "H6");
		// H5 holds the same item twice and H6 holds one item, and the expected badges are "2" and
		// "1", so the count follows list entries, not distinct items.
		g.getNotifications().put("H5", new ArrayList<NotificationItem>(Arrays.asList(own, own)));
		g.getNotifications().put("H6", new ArrayList<NotificationItem>(Arrays.asList(other)));
		DashBoardActivity dash = start(DashBoardActivity.class, new Intent());
		TextView all = badge(dash, R.id.badge_text_hook);
		TextView mine = badge(dash, R.id.badge_text_myhooks);
		assertTrue(waitFor(() -> mine.getVisibility() == View.VISIBLE));
		assertEquals("2", mine.getText().toString());
		assertEquals("1", all.getText().toString());
		assertEquals(View.VISIBLE, all.getVisibility());

		g.getNotifications().remove("H5"); // the own hook's notification opened; the dashboard resumes
		// The DISPLAY_BADGE_ACTION broadcast makes the dashboard count the notifications again;
		// the own badge goes once H5 is gone while the other badge stays.
		dash.sendBroadcast(new Intent("DISPLAY_BADGE_ACTION"));
		assertTrue(waitFor(() -> mine.getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, all.getVisibility());

		// With every notification cleared, both badges end GONE.
		g.clearNotifications();
		dash.sendBroadcast(new Intent("DISPLAY_BADGE_ACTION"));
		assertTrue(waitFor(() -> mine.getVisibility() == View.GONE && all.getVisibility() == View.GONE));
	}

	/** The badge drawn over the target: the other child of the frame that now holds the target. */
	private static TextView badge(Activity a, int targetId) {
		// Finds the badge by structure: the target's parent must hold exactly two children, and
		// the second (index 1) is cast to TextView.
		ViewGroup frame = (ViewGroup) a.findViewById(targetId).getParent();
		assertEquals(2, frame.getChildCount());
		return (TextView) frame.getChildAt(1);
	}

	@Test
	public void dashboardReadsTheSavedCategoriesIntoGlobalData() {
		login("catdash");
		GlobalData g = (GlobalData) RuntimeEnvironment.getApplication();
		// Constructing CallCategoryAndGroup starts the category download; waiting for the Yelp
		// list shows it has finished.
		new CallCategoryAndGroup(g);
		assertTrue(waitFor(() -> g.getYelpCategoryList().size() > 0));
		// Both lists are emptied so that only the dashboard's start can refill them, to 7
		// categories and 6 Yelp entries.
		g.setCategoryListArray(new ArrayList<>());
		g.setYelpCategoryList(new ArrayList<>());
		start(DashBoardActivity.class, new Intent());
		assertTrue(waitFor(() -> g.getCategoryListArray().size() == 7 && g.getYelpCategoryList().size() == 6));
	}
}
