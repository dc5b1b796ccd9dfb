/*
 * Runs the story screens as the app launches them, using story and hook records in Store and
 * shares recorded in Stories. It covers listing and paging, creating with picked hooks, reordering
 * and removing picks, viewing with likes, map and hook links, editing, sharing by email and
 * Facebook, deleting, filtering and refreshing. Before each test, setUp empties the story list,
 * signs out of Facebook and makes the other and own accounts. Records are added under the
 * Store.class lock and read back afterwards, polling with waitFor while a screen loads or saves.
 * Screens are started by hand from the intent the previous one recorded, and results are returned
 * with receiveResult.
 */
package com.pelmenex.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.pelmenex.AppTestBase;
import com.pelmenex.allhooks.HookItem;
import com.pelmenex.dragdroplist.DragSortListView;
import com.pelmenex.tools.ToolFB;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.welcome.R;
import com.rallarix.gridview.GridView;
import com.rallarix.pulltorefresh_gridview.PullToRefreshStaggeredGridView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Stories;
import standin.Store;
import standin.Store.Rec;

/** Stories against the stand-in, each screen started as the app starts it. */
public class StoriesTest extends AppTestBase {

	/**
	 * me is the logged-in account and other a second account whose stories and hooks show as
	 * someone else's; setUp makes both again before each test.
	 */
	Rec me, other;

	@Before
	public void setUp() {
		// Also run before the first test, so no Facebook session or device user is left over when
		// the test starts.
		signOutOfFacebook();
		synchronized (Store.class) {
			// Emptied so that counts, page sizes and order in each test depend only on the stories
			// that test adds.
			Store.stories.clear();
		}
		other = account("Bob");
		me = login("Ann");
	}

	@After
	public void signOutOfFacebook() {
		// Clears both the active session and the device user set by facebookOnTheDevice, so a link
		// made in one test cannot carry into the next.
		Session.setActiveSession(null);
		Session.deviceUser = null;
	}

	/**
	 * Adds a hook owned by owner with a fixed body, place and age; lat and lon are strings so that
	 * a hook can be given empty ones and no position.
	 */
	Rec hook(Rec owner, String title, String lat, String lon) {
		Rec h = new Rec().with("entry-id", Store.newId()).with("guid", Store.newGuid()).with("title", title)
				.with("body", "About " + title).with("account-id", owner.s("account-id")).with("location", "Oslo")
				.with("create-time", "2 days ago").with("icon-url", "").with("latitude", lat).with("longitude", lon);
		synchronized (Store.class) {
			Store.hooks.add(h);
		}
		return h;
	}

	/**
	 * Adds a story listing the hooks' entry-ids in argument order, timed now, with 0 views and an
	 * empty liked-by set.
	 */
	Rec story(Rec owner, String title, Rec... hooks) {
		List<String> ids = new ArrayList<>();
		for (Rec h : hooks) {
			ids.add(h.s("entry-id"));
		}
		Rec s = new Rec().with("entry-id", Store.newId()).with("account-id", owner.s("account-id")).with("title", title)
				.with("story-description", "All about " + title).with("hook-ids", ids)
				.with("created-time", String.valueOf(System.currentTimeMillis())).with("views", 0)
				.with("liked-by", new LinkedHashSet<String>());
		synchronized (Store.class) {
			Store.stories.add(s);
		}
		return s;
	}

	/** The texts of the views of that id in the grid's item views, in order. */
	static List<String> texts(ViewGroup grid, int id) {
		List<String> out = new ArrayList<>();
		// Reads only the child views laid out in the grid, not every adapter item.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View v = grid.getChildAt(i).findViewById(id);
			if (v instanceof TextView) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/** Job 1: all stories, own and others', newest first, 25 a page; scrolling to the end loads the rest; a tap opens one. */
	@Test
	public void listShowsStoriesAndPagesOnScroll() {
		// Thirty stories alternate owners, even numbers the own account's and odd ones other's, so
		// Story 30 is the newest and its own.
		for (int i = 1; i <= 30; i++) {
			story(i % 2 == 0 ? me : other, "Story " + i);
		}
		StoryActivity list = start(StoryActivity.class, new Intent());
		GridView grid = ((PullToRefreshStaggeredGridView) list.findViewById(R.id.stroies_list_stroies)).getRefreshableView();
		// The first page holds 25 of the 30 stories.
		assertTrue(waitFor(() -> grid.getChildCount() == 25));
		List<String> titles = texts(grid, R.id.slist_text_title);
		assertEquals("Story 30", titles.get(0));
		// The own Story 30 reads by you, and other's Story 29 reads By plus the nickname, with a
		// capital B unlike the view screen's by.
		assertEquals("by you", texts(grid, R.id.slist_text_authorname).get(0));
		assertEquals("By " + other.s("nickname_xx"), texts(grid, R.id.slist_text_authorname).get(1));
		// Scrolling far past the end loads the next page, bringing the grid to all 30.
		grid.scrollTo(0, 100000);
		assertTrue(waitFor(() -> grid.getChildCount() == 30));
		// Story 1 was added first, so it is Store.stories.get(0), and it comes last in the
		// newest-first grid.
		assertEquals("Story 1", texts(grid, R.id.slist_text_title).get(29));
		grid.getChildAt(29).performClick();
		Intent open = nextStarted(list);
		assertEquals(ViewStoryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Store.stories.get(0).s("entry-id"), open.getStringExtra("Story_id"));
	}

	/** Job 2: title, description and hooks picked in AddHooksActivity are saved; the list then shows the story. */
	@Test
	public void newStoryWithPickedHooksIsSavedAndListed() {
		// Museum belongs to other, and the picker must list only the two own hooks.
		Rec harbour = hook(me, "Harbour", "59.90", "10.70"), castle = hook(me, "Castle", "59.91", "10.73");
		hook(other, "Museum", "59.92", "10.74");
		NewStoryActivity screen = start(NewStoryActivity.class, new Intent().putExtra("P_USER_LOG_ID", me.s("account-id")));
		EditText title = screen.findViewById(R.id.newstory_edt_title);

		title.setText("Weekend");
		((EditText) screen.findViewById(R.id.newstory_edt_intro)).setText("Two days in town");
		screen.findViewById(R.id.newstory_button_add_hooks).performClick();
		Intent add = nextStarted(screen);
		AddHooksActivity picker = start(AddHooksActivity.class, add);
		GridView grid = picker.findViewById(R.id.storyaddhook_listview);
		assertTrue(waitFor(() -> grid.getChildCount() == 2));
		// The picker lists Castle before Harbour, the reverse of the order they were made.
		assertEquals(List.of("Castle", "Harbour"), texts(grid, R.id.ashlist_text_title));
		// Harbour (child 1) is tapped before Castle (child 0), and the saved hook-ids follow that
		// tap order: harbour, then castle.
		grid.getChildAt(1).performClick();
		grid.getChildAt(0).performClick();
		picker.findViewById(R.id.storyaddhook_button_done).performClick();
		// Robolectric does not deliver the picker's result by itself, so it is handed to the
		// new-story screen here.
		shadowOf(screen).receiveResult(add, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("Selected Hooks (2)", ((Button) screen.findViewById(R.id.newstory_button_selected_hooks)).getText());
		screen.findViewById(R.id.newstory_button_save).performClick();
		assertTrue(waitFor(screen::isFinishing));
		// The new story is at index 0 because setUp emptied the list.
		Rec saved = Store.stories.get(0);
		assertEquals("Two days in town", saved.s("story-description"));
		assertEquals(List.of(harbour.s("entry-id"), castle.s("entry-id")), saved.get("hook-ids"));
		StoryActivity list = start(StoryActivity.class, new Intent());
		GridView stories = ((PullToRefreshStaggeredGridView) list.findViewById(R.id.stroies_list_stroies)).getRefreshableView();
		assertTrue(waitFor(() -> texts(stories, R.id.slist_text_title).equals(List.of("Weekend"))));
		// The hook count shows as the text 2.
		assertEquals("2", texts(stories, R.id.slist_text_hookcount).get(0));
	}

	/** The selected hooks screen: handles show only in Move mode, a drag reorders, Delete removes, Back returns the order. */
	@Test
	public void selectedHooksAreReorderedByDragAndRemoved() {
		ArrayList<HookItem> picked = new ArrayList<>();
		for (String t : List.of("A", "B", "C")) {
			// Each HookItem is built from a plain map with entry-id and title both set to the
			// letter.
			picked.add(new HookItem(new java.util.HashMap<>(java.util.Map.of("entry-id", t, "title", t, "owner", "_self_"))));
		}
		SelectedHooksActivity screen = start(SelectedHooksActivity.class, new Intent().putExtra("Selected_Hooks", picked));
		DragSortListView list = screen.findViewById(R.id.selectedhooks_list);
		assertTrue(waitFor(() -> list.getChildCount() == 3));
		// Outside Move mode the drag changes nothing, and the titles stay 1.A, 2.B, 3.C.
		drag(list, 0, 2);
		assertEquals(List.of("1.A", "2.B", "3.C"), texts(list, R.id.selectedhooks_text_title));
		// This button switches Move mode on, shows the handles and turns its text to Done.
		screen.findViewById(R.id.selectedhooks_image_edit).performClick();
		assertTrue(waitFor(() -> list.getChildAt(0).findViewById(R.id.drag_handle).isShown()));
		drag(list, 0, 2);
		// Dragging row 0 onto row 2 moves A to the end and renumbers to 1.B, 2.C, 3.A; the drag
		// back restores 1.A, 2.B, 3.C.
		assertTrue(waitFor(() -> texts(list, R.id.selectedhooks_text_title).equals(List.of("1.B", "2.C", "3.A"))));
		drag(list, 2, 0);
		assertTrue(waitFor(() -> texts(list, R.id.selectedhooks_text_title).equals(List.of("1.A", "2.B", "3.C"))));
		Button move = screen.findViewById(R.id.selectedhooks_image_edit);
		assertEquals("Done", move.getText());
		move.performClick();
		assertTrue(waitFor(() -> !list.getChildAt(1).findViewById(R.id.drag_handle).isShown()));
		((ViewGroup) list.getChildAt(1)).getChildAt(3).performClick();
		assertTrue(waitFor(() -> texts(list, R.id.selectedhooks_text_title).equals(List.of("1.A", "2.C"))));
		// Back sets the result to the remaining HookItems under SLTDHOOKS, in the shown order.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		List<?> back = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("SLTDHOOKS");
		assertEquals(List.of("A", "C"), List.of(((HookItem) back.get(0)).getTitle(), ((HookItem) back.get(1)).getTitle()));
	}

	/** Drags the row at from by its handle and drops it on the row at to. */
	static void drag(ListView list, int from, int to) {
		View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
		// The handle's top is measured from its row, so the row's top is added to give y within
		// the list.
		float x = handle.getLeft() + handle.getWidth() / 2f, y = list.getChildAt(from).getTop() + handle.getTop() + handle.getHeight() / 2f;
		float toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, a move half way, a move to the target row's centre, then up, each 50 ms apart, so
		// the list sees motion between the press and the release.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y + toY) / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
		waitFor(() -> true);
	}

	/** ViewStoryActivity as the story list opens it, loaded. */
	ViewStoryActivity view(Rec story) {
		// The extras always name the own account as owner and give 0 hooks, yet for another's
		// story the screen still shows the real author and hides edit.
		ViewStoryActivity screen = start(ViewStoryActivity.class, new Intent().putExtra("Story_id", story.s("entry-id"))
				.putExtra("Story_owner_id", me.s("account-id")).putExtra("Hook_count", "0")
				.putExtra("User_log_id", me.s("account-id")));
		ViewGroup grid = screen.findViewById(R.id.viewstory_list);
		// The grid holds a header plus one child per hook, so three hooks make four children; the
		// title is also polled so the header's data has arrived.
		int n = ((List<?>) story.get("hook-ids")).size() + 1;
		assertTrue(waitFor(() -> grid.getChildCount() == n && !((TextView) screen.findViewById(R.id.viewstory_text_title)).getText().toString().isEmpty()));
		return screen;
	}

	/** Job 4: the story's header and hooks, a like; a hook opens; the header map opens the full map with the hooks as markers. */
	@Test
	public void viewStoryShowsHooksAndOpensHookAndMap() {
		// Lane has empty coordinates, so the map below has markers only for Pier and Park.
		Rec pier = hook(other, "Pier", "59.90", "10.70"), lane = hook(other, "Lane", "", ""), park = hook(me, "Park", "59.95", "10.75");
		ViewStoryActivity screen = view(story(other, "Old town", pier, lane, park));
		ViewGroup grid = screen.findViewById(R.id.viewstory_list);
		assertEquals("Old town", ((TextView) screen.findViewById(R.id.viewstory_text_title)).getText().toString());
		assertEquals("by " + other.s("nickname_xx"), ((TextView) screen.findViewById(R.id.viewstory_text_authorname)).getText().toString());
		// Child 0 is the header showing the story's title; children 1 to 3 are the hooks in the
		// story's order.
		assertEquals(List.of("Old town", "Pier", "Lane", "Park"), texts(grid, R.id.viewstory_text_title));
		assertEquals("by you", texts(grid, R.id.viewstory_text_authorname).get(3));
		assertTrue(screen.findViewById(R.id.viewstory_btn_like).isShown());
		// Another's story offers a like but no edit button.
		assertFalse(screen.findViewById(R.id.viewstory_btn_edit).isShown());
		screen.findViewById(R.id.viewstory_btn_like).performClick();
		TextView likes = screen.findViewById(R.id.viewstory_text_likecount);
		assertTrue(waitFor(() -> likes.getText().toString().equals("1")));
		assertEquals("You like this story", ShadowToast.getTextOfLatestToast());
		// Child 2 is Lane: a hook with no position still opens, by its guid as HOOKID.
		grid.getChildAt(2).performClick();
		Intent hook = nextStarted(screen);
		assertEquals(ViewHookActivity.class.getName(), hook.getComponent().getClassName());
		assertEquals(lane.s("guid"), hook.getStringExtra("HOOKID"));
		ViewStoryMapActivity full = openMap(screen);
		GoogleMap gmap = ((SupportMapFragment) full.getSupportFragmentManager().findFragmentById(R.id.viewstorymap)).getMap();
		// Markers keep the hooks' order and carry each guid as their snippet; clicking Park's info
		// window opens that hook.
		assertEquals(List.of(pier.s("guid"), park.s("guid")), List.of(gmap.getMarkers().get(0).getSnippet(), gmap.getMarkers().get(1).getSnippet()));
		gmap.performInfoWindowClick(gmap.getMarkers().get(1));
		assertEquals(park.s("guid"), nextStarted(full).getStringExtra("HOOKID"));
	}

	/** Job 3: the edit screen opened from the story keeps its hooks in their order, even those Add Hooks didn't load, drops an unticked one, takes one more and saves the new fields. */
	@Test
	public void editStoryChangesFieldsAndAddsAHook() {
		// put replaces the entry-id after the helper has stored the hook, so these hooks carry the
		// ids 7 and 3.
		hook(me, "Seven", "59.90", "10.70").put("entry-id", "7");
		hook(me, "Three", "59.91", "10.71").put("entry-id", "3");
		Rec tower = hook(other, "Tower", "59.93", "10.73"), gate = hook(other, "Gate", "59.94", "10.74");
		// Tower and Gate belong to other, so the picker below never lists them, yet the saved
		// story must keep them.
		Rec story = story(me, "Draft", tower, hook(me, "Seventeen", "59.92", "10.72").with("entry-id", "17"), gate);
		story.put("hook-ids", new ArrayList<>(List.of(tower.s("entry-id"), "17", gate.s("entry-id"))));
		ViewStoryActivity screen = view(story);
		screen.findViewById(R.id.viewstory_btn_edit).performClick();
		EditStoryActivity edit = start(EditStoryActivity.class, nextStarted(screen));
		EditText title = edit.findViewById(R.id.update_story_edt_title);
		assertEquals("Draft", title.getText().toString());
		title.setText("Final");
		edit.findViewById(R.id.update_story_button_add_hooks).performClick();
		Intent add = nextStarted(edit);
		AddHooksActivity picker = start(AddHooksActivity.class, add);
		GridView grid = picker.findViewById(R.id.storyaddhook_listview);
		// Only the three own hooks are listed: Seventeen, Three and Seven.
		assertTrue(waitFor(() -> grid.getChildCount() == 3));
		assertEquals(List.of("Seventeen", "Three", "Seven"), texts(grid, R.id.ashlist_text_title));
		// Three (child 1) is ticked, then Seventeen (child 0), which was already in the story, is
		// unticked; the count stays 3 with Tower, Gate and Three.
		grid.getChildAt(1).performClick();
		grid.getChildAt(0).performClick();
		picker.findViewById(R.id.storyaddhook_button_done).performClick();
		shadowOf(edit).receiveResult(add, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("Selected Hooks (3)", ((Button) edit.findViewById(R.id.update_story_button_selected_hooks)).getText());
		edit.findViewById(R.id.update_story_button_save).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("Final", story.s("title"));
		// Kept hooks stay in their old order, and the added one goes last.
		assertEquals(List.of(tower.s("entry-id"), gate.s("entry-id"), "3"), story.get("hook-ids"));
	}

	/** Job 5: the share dialog's email choice, without contacts, sends the story to the typed addresses. */
	@Test
	public void shareByEmailSendsTheStoryToTheAddresses() {
		Rec story = story(me, "Trip", hook(me, "Pier", "59.90", "10.70"));
		ViewStoryActivity screen = view(story);
		screen.findViewById(R.id.viewstory_btn_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertEquals("Email your story", ((Button) share.findViewById(R.id.ll_email)).getText().toString());
		share.findViewById(R.id.ll_email).performClick();
		// The negative button of the alert that follows is the choice without contacts, which
		// leads to StoryEmailShareActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StoryEmailShareActivity send = start(StoryEmailShareActivity.class, nextStarted(screen));
		((EditText) send.findViewById(R.id.share_edit_user_email)).setText("cat@mail.example, dog@mail.example");
		send.findViewById(R.id.share_btn_send).performClick();
		assertTrue(waitFor(send::isFinishing));
		assertEquals("Story is shared successfully", ShadowToast.getTextOfLatestToast());
		// The newest share record belongs to this send, and the comma-separated input has been
		// split and trimmed into two addresses.
		Rec shared = Stories.shares.get(Stories.shares.size() - 1);
		assertEquals(story.s("entry-id"), shared.s("story-id"));
		assertEquals(List.of("cat@mail.example", "dog@mail.example"), shared.get("addresses"));
	}

	/** The device's Facebook account, the one a link signs in. */
	static void facebookOnTheDevice() {
		// Only the names and an empty map are given; a link signs in whatever user is set in
		// Session.deviceUser.
		Session.deviceUser = new GraphUser() {
			public String getFirstName() { return "Ann"; }
			public String getLastName() { return "T"; }
			public String getUsername() { return "ann.t"; }
			public Map<String, Object> asMap() { return Map.of(); }
		};
	}

	/** Job 5: Facebook share of a story asks to link an unlinked account, links it through Facebook, then posts. */
	@Test
	public void shareToFacebookLinksTheAccountThenPosts() {
		facebookOnTheDevice();
		Rec story = story(other, "Trip", hook(other, "Pier", "59.90", "10.70"));
		ViewStoryActivity screen = view(story);
		screen.findViewById(R.id.viewstory_btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_fbpost).performClick();
		// The prompt appears because the own account has no facebook-linked value yet; accepting
		// links it and closes the story screen.
		assertTrue(waitFor(() -> "Your Facebook account is not linked. Link it now?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(screen::isFinishing));
		assertEquals("1", me.s("facebook-linked"));
		// A fresh view of the same story now posts at once and records a share of type facebook.
		ViewStoryActivity again = view(story);
		again.findViewById(R.id.viewstory_btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_fbpost).performClick();
		assertTrue(waitFor(() -> "Story posted to Facebook".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("facebook", Stories.shares.get(Stories.shares.size() - 1).s("share-type"));
	}

	/** Job 5 from the story's full map: the unlinked account is linked through the Facebook tool, then the story posts. */
	@Test
	public void shareToFacebookFromTheMapLinksTheAccountThenPosts() {
		facebookOnTheDevice();
		ViewStoryMapActivity map = openMap(view(story(other, "Trip", hook(other, "Pier", "59.90", "10.70"))));
		// On the map screen, menu item 4 opens sharing and item 3 deletes, the same as on the
		// story screen.
		shadowOf(map).clickMenuItem(4);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_fbpost).performClick();
		assertTrue(waitFor(() -> "Your Facebook account is not linked. Link it now?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// From the map, the link goes through ToolFB, started from the map's intent, and its
		// terms_btn_go finishes it.
		ToolFB link = start(ToolFB.class, nextStarted(map));
		link.findViewById(R.id.terms_btn_go).performClick();
		assertTrue(waitFor(link::isFinishing));
		assertEquals("1", me.s("facebook-linked"));
		shadowOf(map).clickMenuItem(4);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_fbpost).performClick();
		assertTrue(waitFor(() -> "Story posted to Facebook".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** Job 5: the owner deletes a story from its screen (menu Delete) and another from its full map. */
	@Test
	public void ownStoryIsDeletedFromItsScreenAndFromItsMap() {
		Rec first = story(me, "First", hook(me, "Pier", "59.90", "10.70")), second = story(me, "Second", hook(me, "Park", "59.95", "10.75"));
		ViewStoryActivity screen = view(first);
		// A PopupMenu supplies a real Menu for onCreateOptionsMenu, so the title of item 3 can be
		// read.
		Menu menu = new PopupMenu(screen, null).getMenu();
		screen.onCreateOptionsMenu(menu);
		assertEquals("Delete", menu.findItem(3).getTitle().toString());
		shadowOf(screen).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(screen::isFinishing));
		assertEquals(List.of(second), Store.stories);
		ViewStoryMapActivity map = openMap(view(second));
		shadowOf(map).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting from the map starts StoryActivity rather than only closing the map.
		Intent back = nextStarted(map);
		assertEquals(StoryActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(Store.stories.isEmpty());
	}

	/** Taps the story screen's header map, as the user opens the full map, and starts that screen. */
	static ViewStoryMapActivity openMap(ViewStoryActivity screen) {
		View image = screen.findViewById(R.id.transparent_image);
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart make a tap; the main looper then idles for a second so any
		// delayed posted work runs before the next start is read.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent map = nextStarted(screen);
		assertEquals(ViewStoryMapActivity.class.getName(), map.getComponent().getClassName());
		return start(ViewStoryMapActivity.class, map);
	}

	/** List rules: My Stories keeps the user's own, the search keyword filters, a pull down reloads. */
	@Test
	public void myStoriesSearchAndPullToRefreshReloadTheList() {
		// Hills is added before Lake walk, so newest first gives Lake walk, Hills, and other's
		// Lakes drops out under My Stories.
		story(other, "Lakes");
		story(me, "Hills");
		story(me, "Lake walk");
		StoryActivity list = start(StoryActivity.class, new Intent());
		PullToRefreshStaggeredGridView pull = list.findViewById(R.id.stroies_list_stroies);
		GridView grid = pull.getRefreshableView();
		assertTrue(waitFor(() -> grid.getChildCount() == 3));
		list.findViewById(R.id.story_btn_mystory).performClick();
		assertTrue(waitFor(() -> texts(grid, R.id.slist_text_title).equals(List.of("Lake walk", "Hills"))));
		EditText search = list.findViewById(R.id.search_bar);
		search.setText("lake");
		// The keyword lake matches Lake walk despite case, and the My Stories filter still keeps
		// out other's Lakes.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(waitFor(() -> texts(grid, R.id.slist_text_title).equals(List.of("Lake walk"))));
		// Added after the list has loaded; the pull below has to bring it in.
		story(me, "Lake swim");
		long t = SystemClock.uptimeMillis();
		int[][] pulls = { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 40 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_UP, 300 } };
		for (int[] p : pulls) {
			// Down at y 5, then moves to 40 and 300 and up at 300, each 50 ms later through t +=
			// 50; the 295-pixel pull starts a refresh.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, p[0], 50, p[1], 0));
		}
		// Refreshing is on right after the release and off again once the reload lists Lake swim
		// ahead of Lake walk.
		assertTrue(pull.isRefreshing());
		assertTrue(waitFor(() -> texts(grid, R.id.slist_text_title).equals(List.of("Lake swim", "Lake walk"))));
		assertFalse(pull.isRefreshing());
	}

	/** Nothing is sent for a blank title or for addresses with no valid email; a contacts pick fills the field. */
	@Test
	public void blankTitleAndBadAddressesSendNothing() {
		NewStoryActivity screen = start(NewStoryActivity.class, new Intent().putExtra("P_USER_LOG_ID", me.s("account-id")));
		((EditText) screen.findViewById(R.id.newstory_edt_title)).setText("   ");
		// A title of spaces alone counts as blank: the toast names the required field and the
		// screen stays open.
		screen.findViewById(R.id.newstory_button_save).performClick();
		assertEquals("Title field is required.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		Rec story = story(me, "Trip");
		// Story_Ids hands the story's entry-id straight to the email screen.
		StoryEmailShareActivity send = start(StoryEmailShareActivity.class, new Intent().putExtra("Story_Ids", story.s("entry-id")));
		((EditText) send.findViewById(R.id.share_edit_user_email)).setText("cat at home");
		// The text cat at home holds no valid address, so the alert appears and accepting it
		// closes the screen with no share recorded.
		send.findViewById(R.id.share_btn_send).performClick();
		assertTrue(waitFor(() -> "No valid email address".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(send::isFinishing));
		// A count of 1 shows the blank-title save stored nothing, leaving only the story the
		// helper added.
		assertEquals(1, Store.stories.size());
		assertTrue(Stories.shares.stream().noneMatch(r -> r.s("story-id").equals(story.s("entry-id"))));
		// An EMAIL string list, as a contacts pick supplies, is joined with a comma and a space
		// into the field.
		StoryEmailShareActivity picked = start(StoryEmailShareActivity.class, new Intent().putExtra("Story_Ids", story.s("entry-id"))
				.putStringArrayListExtra("EMAIL", new ArrayList<>(List.of("cat@mail.example", "dog@mail.example"))));
		assertEquals("cat@mail.example, dog@mail.example", ((EditText) picked.findViewById(R.id.share_edit_user_email)).getText().toString());
	}
}
