/*
 * Follows each kind of search from the search screen to the list of hooks: keyword, category, user
 * name, ambiguous or unknown place, group, address with a distance, and article name.
 * Search_Pelmenex builds an intent for SearchingActivity, which either passes it on or first asks
 * the user to pick a user or place. HooksActivity then lists what Store returns for the extras.
 * Tests check the extras at each hop, then the listed titles, placing two hooks so that one must
 * match and the other must be left out. MapFixture.NoGeocoder is installed as a shadow for every
 * test here.
 */
package com.pelmenex.search;

import static com.pelmenex.allhooks.MapFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenex.AppTestBase;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.allhooks.MapFixture;
import com.pelmenex.groups.GroupItem;
import com.pelmenex.groups.MyGroups;
import com.pelmenex.searchhook.SearchingActivity;
import com.pelmenex.util.CallCategoryAndGroup;
import com.pelmenex.util.GlobalData;
import com.pelmenex.welcome.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Store;
import standin.Store.Rec;

/** The search screen's searches, the stand-in's filters, the results. */
@Config(shadows = MapFixture.NoGeocoder.class)
public class SearchTest extends AppTestBase {

	/** The screen the intent starts, and the next one it starts. */
	static Intent follow(Class<? extends Activity> type, Intent intent) {
		// Used for SearchingActivity, which in these searches goes straight on to HooksActivity
		// without asking the user anything.
		return nextStarted(start(type, intent));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * This overload reads item views built by an adapter's getView, which belong to no activity.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void keywordSearchListsTheMatchingHooks() {
		Rec me = login("Ida");
		at(50.1, 8.7);
		// Both hooks sit at the same point as the location given to at, so only the keyword can
		// tell them apart.
		hook(me, "Zebra crossing", 50.1, 8.7);
		hook(me, "Lion gate", 50.1, 8.7);
		Search_Pelmenex s = start(Search_Pelmenex.class, new Intent());
		((EditText) s.findViewById(R.id.edt_keyword_search)).setText("zebra");
		// The typed zebra is lower case while the title starts with Z, so the match has to ignore
		// case.
		s.findViewById(R.id.btn_go).performClick();
		Intent searching = nextStarted(s);
		assertEquals(SearchingActivity.class.getName(), searching.getComponent().getClassName());
		assertEquals("zebra", searching.getStringExtra("TAGS"));
		// SEARCHTYPE is 0 for this keyword search and 1 in the hand-built place search below.
		assertEquals("0", searching.getStringExtra("SEARCHTYPE"));
		Intent results = follow(SearchingActivity.class, searching);
		// SearchingActivity adds NEARME 4 before handing the search to HooksActivity.
		assertEquals("4", results.getStringExtra("NEARME"));
		HooksActivity list = start(HooksActivity.class, results);
		assertTrue(waitFor(() -> titles(list).contains("Zebra crossing")));
		assertFalse(titles(list).contains("Lion gate"));
	}

	@Test
	public void categoryFilterPicksItsHooksAndNoMatchShowsNoHooksFound() {
		Rec me = login("Ute");
		at(47.4, 8.5);
		hook(me, "Ute cafe", 47.4, 8.5, "category-id", "10");
		hook(me, "Ute concert", 47.4, 8.5, "category-id", "20");
		// The category list lives in the GlobalData application and is filled by
		// CallCategoryAndGroup; the test waits until it is non-empty before opening the search
		// screen.
		GlobalData app = (GlobalData) RuntimeEnvironment.getApplication();
		new CallCategoryAndGroup(app);
		assertTrue(waitFor(() -> app.getCategoryListArray() != null && app.getCategoryListArray().size() > 0));
		Search_Pelmenex s = start(Search_Pelmenex.class, new Intent());
		s.findViewById(R.id.second_search_option).performClick();
		// The raw intent is kept so that CategoryActivity's result can be handed back against it
		// with receiveResult.
		Intent pick = shadowOf(s).getNextStartedActivity();
		CategoryActivity cats = start(CategoryActivity.class, pick);
		ListView rows = cats.findViewById(R.id.searchcat_list_search);
		// food ends as the last index whose name is Food and Drink, or stays -1 if none matches.
		int food = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			food = ((CategoryItem) rows.getAdapter().getItem(i)).getName().equals("Food and Drink") ? i : food;
		}
		// Tapping an item finishes CategoryActivity with a result, which is delivered by hand
		// because Robolectric does not pass one activity's result to another by itself.
		rows.performItemClick(null, food, 0);
		assertTrue(cats.isFinishing());
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, shadowOf(cats).getResultIntent());
		assertEquals("Food and Drink", text(s, R.id.text_selected_type));
		s.findViewById(R.id.btn_result).performClick();
		Intent searching = nextStarted(s);
		// The chosen category goes out as id 10, so the hook with category 20 must be left out.
		assertEquals("10", searching.getStringExtra("CATEGORYID"));
		HooksActivity list = start(HooksActivity.class, follow(SearchingActivity.class, searching));
		assertTrue(waitFor(() -> titles(list).contains("Ute cafe")));
		assertFalse(titles(list).contains("Ute concert"));

		// Reuses the search's extras but sends CATEGORYID 11, which neither hook has, straight to
		// HooksActivity to reach the empty case.
		HooksActivity none = start(HooksActivity.class, new Intent(searching).setClass(s, HooksActivity.class)
				.putExtra("NEARME", "4").putExtra("CATEGORYID", "11").putExtra("MAP", "2"));
		assertTrue(waitFor(() -> none.findViewById(R.id.text_no_hooks_found).getVisibility() == View.VISIBLE));
		assertEquals("No hooks found.", text(none, R.id.text_no_hooks_found));
	}

	@Test
	public void usernameSearchAsksWhichUserAndListsTheirHooks() {
		login("Ann");
		// Both nicknames start with bob, so the lower-case query matches two users and
		// SearchingActivity must ask which one.
		Rec bobby = account("Bobby"), bobcat = account("Bobcat");
		hook(bobby, "Bobby boat", 45.4, 12.3);
		hook(bobcat, "Bobcat barn", 45.4, 12.3);
		Search_Pelmenex s = start(Search_Pelmenex.class, new Intent());
		s.findViewById(R.id.first_search_option).performClick();
		s.findViewById(R.id.row_username).performClick();
		((EditText) s.findViewById(R.id.edt_username)).setText("bob");
		s.findViewById(R.id.btn_result).performClick();
		Intent searching = nextStarted(s);
		assertEquals("bob", searching.getStringExtra("NICKNAME"));
		// SECURITE is 4 for a nickname search; the mixed place and nickname search later turns it
		// into 5.
		assertEquals("4", searching.getStringExtra("SECURITE"));
		SearchingActivity which = start(SearchingActivity.class, searching);
		ListView users = which.findViewById(R.id.searching_list);
		assertTrue(waitFor(() -> users.getAdapter() != null));
		int pick = -1;
		// Rows with no search_item_title view are skipped; pick ends as the row showing this
		// account's nickname.
		for (int i = 0; i < users.getAdapter().getCount(); i++) {
			View row = users.getAdapter().getView(i, null, users);
			if (row.findViewById(R.id.search_item_title) != null
					&& text(row, R.id.search_item_title).equals(bobby.s("nickname_xx"))) {
				pick = i;
			}
		}
		// Picking the row sends the account id, not the nickname, as SEARCHNICKNAME.
		users.performItemClick(null, pick, 0);
		Intent results = shadowOf(which).getNextStartedActivity();
		assertEquals(bobby.s("account-id"), results.getStringExtra("SEARCHNICKNAME"));
		HooksActivity list = start(HooksActivity.class, results);
		assertTrue(waitFor(() -> titles(list).contains("Bobby boat")));
		assertFalse(titles(list).contains("Bobcat barn"));
	}

	@Test
	public void ambiguousPlaceAsksWhichOneAndAnUnknownOneSaysSo() {
		login("Eli");
		// Builds the search intent directly, with LOCATETYPE 1 and the address Springfield,
		// without going through the search screen.
		Intent searching = new Intent(RuntimeEnvironment.getApplication(), SearchingActivity.class)
				.putExtra("LOCATETYPE", "1").putExtra("ADDRESS", "Springfield").putExtra("SORTTYPE", "1")
				.putExtra("DISTANCE", "0").putExtra("MAP", "1").putExtra("TAGS", "").putExtra("SEARCHLAT", "0")
				.putExtra("SEARCHLON", "0").putExtra("SECURITE", "1").putExtra("SEARCHTYPE", "1")
				.putExtra("CATEGORYID", "-1");
		SearchingActivity which = start(SearchingActivity.class, searching);
		ListView places = which.findViewById(R.id.searching_list);
		assertTrue(waitFor(() -> places.getAdapter() != null));
		// Springfield gives four places to choose from; the third, at position 2, supplies the
		// coordinates checked below.
		assertEquals(4, places.getAdapter().getCount());
		places.performItemClick(null, 2, 0);
		Intent results = shadowOf(which).getNextStartedActivity();
		assertEquals(HooksActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("42.1015", results.getStringExtra("SEARCHLAT"));
		assertEquals("-72.5898", results.getStringExtra("SEARCHLON"));

		Rec bo = account("Bo"), bob = account("Bob");
		SearchingActivity both = start(SearchingActivity.class, new Intent(searching).putExtra("NICKNAME", "bo")
				.putExtra("SECURITE", "4"));
		ListView rows = both.findViewById(R.id.searching_list);
		assertTrue(waitFor(() -> rows.getAdapter() != null));
		// Tapping row 1 starts nothing, while the last row starts the results with a place's
		// latitude, one of the two accounts and SECURITE 5.
		rows.performItemClick(null, 1, 0);
		assertEquals(null, shadowOf(both).getNextStartedActivity());
		int last = rows.getAdapter().getCount() - 1;
		rows.performItemClick(null, last, 0);
		Intent picked = shadowOf(both).getNextStartedActivity();
		assertEquals("39.7817", picked.getStringExtra("SEARCHLAT"));
		assertTrue(java.util.List.of(bo.s("account-id"), bob.s("account-id")).contains(picked.getStringExtra("SEARCHNICKNAME")));
		assertEquals("5", picked.getStringExtra("SECURITE"));

		// The no-results alert is polled because the lookup ends after start returns.
		start(SearchingActivity.class, new Intent(searching).putExtra("ADDRESS", "Nowhere Land"));
		assertTrue(waitFor(() -> {
			android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			CharSequence m = d == null ? null : shadowOf(d).getMessage();
			return m != null && m.toString().startsWith("Your search returned no results");
		}));
	}

	@Test
	public void groupSearchListsTheGroupsHooks() {
		Rec me = login("Gus"), ola = account("Ola");
		// Only a membership row for the own account is added; no group record is made for gid.
		String gid = Store.newId();
		synchronized (Store.class) {
			Store.members.add(new Rec().with("group-id", gid).with("account-id", me.s("account-id")).with("state", "member"));
		}
		// The club-night hook carries the group id and security-type 2; the open-day hook has
		// neither, so it must not show in the group's results.
		hook(ola, "Ola club night", 59.9, 10.7, "security-type", "2", "group-id", gid);
		hook(ola, "Ola open day", 59.9, 10.7);
		Search_Pelmenex s = start(Search_Pelmenex.class, new Intent());
		s.findViewById(R.id.first_search_option).performClick();
		s.findViewById(R.id.row_mygroups).performClick();
		Intent pick = shadowOf(s).getNextStartedActivity();
		assertEquals(MyGroups.class.getName(), pick.getComponent().getClassName());
		// MyGroups is never run; a GroupItem carrying only the id is handed back as its result.
		GroupItem group = new GroupItem();
		group.setGroup_id(gid);
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("GROUPITEM", group));
		s.findViewById(R.id.btn_result).performClick();
		Intent searching = nextStarted(s);
		assertEquals(gid, searching.getStringExtra("GROUPID"));
		// SECURITE 2 is the same value the group's hook has as security-type.
		assertEquals("2", searching.getStringExtra("SECURITE"));
		HooksActivity list = start(HooksActivity.class, follow(SearchingActivity.class, searching));
		assertTrue(waitFor(() -> titles(list).contains("Ola club night")));
		assertFalse(titles(list).contains("Ola open day"));
	}

	@Test
	public void addressAndDistanceSearchListsTheHooksNearThePlace() {
		Rec me = login("Cal");
		// The two hooks are about 290 km apart, so a search around the address with the twenty
		// distance keeps only the lakeside one.
		hook(me, "Cal lakeside", 41.88, -87.63);
		hook(me, "Cal capitol", 39.78, -89.65);
		Search_Pelmenex s = start(Search_Pelmenex.class, new Intent());
		s.findViewById(R.id.row_address).performClick();
		((EditText) s.findViewById(R.id.edt_address)).setText("Chicago");
		s.findViewById(R.id.row_twenty).performClick();
		s.findViewById(R.id.btn_result).performClick();
		Intent searching = nextStarted(s);
		// The address is resolved on the search screen itself, so the outgoing intent already
		// carries latitude 41.8781.
		assertEquals("41.8781", searching.getStringExtra("SEARCHLAT"));
		assertEquals("20", searching.getStringExtra("DISTANCE"));
		assertEquals("1", searching.getStringExtra("LOCATETYPE"));
		HooksActivity list = start(HooksActivity.class, follow(SearchingActivity.class, searching));
		assertTrue(waitFor(() -> titles(list).contains("Cal lakeside")));
		assertFalse(titles(list).contains("Cal capitol"));
	}

	@Test
	public void wikipediaArticleSearchListsTheHooksNearTheEntry() {
		Rec me = login("Wil");
		hook(me, "Wil broadway", 40.759, -73.984);
		// The two hooks are about 1,150 km apart, so a distance of 20 around the entry can keep
		// only one of them.
		hook(me, "Wil lakeside", 41.88, -87.63);
		Search_Pelmenex s = start(Search_Pelmenex.class, new Intent());
		s.findViewById(R.id.row_wiki).performClick();
		((EditText) s.findViewById(R.id.edt_wiki)).setText("Times Square");
		s.findViewById(R.id.row_twenty).performClick();
		s.findViewById(R.id.btn_result).performClick();
		Intent searching = nextStarted(s);
		// LOCATETYPE is 3 for an article search, against 1 for the address search above.
		assertEquals("3", searching.getStringExtra("LOCATETYPE"));
		HooksActivity list = start(HooksActivity.class, follow(SearchingActivity.class, searching));
		assertTrue(waitFor(() -> titles(list).contains("Wil broadway")));
		assertFalse(titles(list).contains("Wil lakeside"));
	}
}
