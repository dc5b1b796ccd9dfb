/*
 * Checks edge rules of making a hook, driving the screens as a user does. Backing out of a
 * category pick leaves the form untouched, and a picked date is stored as the text its row shows.
 * The video screen refuses malformed pages and only plays when opened from a hook's view. A
 * publish the server refuses keeps the screen open and stores nothing, and a long-pressed picture
 * is dropped from the saved hook while the remaining one keeps its tag and index.
 */
package com.pelmenex.newhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.search.CategoryActivity;
import com.pelmenex.viewhook.TempleteRsponse;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.Store.Rec;

/** The rules the jobs rest on: backing out, date fields, video ids, refused saves, removed pictures. */
public class NewHookRulesTest extends NewHookFixture {

	/**
	 * One Back key-down event, handed straight to onKeyDown of each screen under test rather than
	 * dispatched through a window.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void backingOutKeepsTheFormAndDatesAreSentAsPicked() {
		login("Hal");
		NewHookActivity hook = newHook();
		hook.findViewById(R.id.newhook_row_category).performClick();
		CategoryActivity cats = open(hook, CategoryActivity.class);
		// Backing out of the category list before choosing must leave the category text at its
		// default and build no template rows, as the two assertions below check.
		cats.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		back(hook, cats);
		assertEquals("Choose", ((TextView) hook.findViewById(R.id.newhook_text_category)).getText().toString());
		assertEquals(0, ((TableLayout) hook.findViewById(R.id.newhook_table_template)).getChildCount());

		// "Event Start:" (the label) opens the date picker; Back confirms the date, which is sent as text
		pickCategory(hook, "Events", "Concert");
		row(hook, 0).performClick();
		TemplateChoice choice = open(hook, TemplateChoice.class);
		DatePicker date = choice.findViewById(R.id.choice_date_search);
		assertEquals(View.VISIBLE, date.getVisibility());
		// DatePicker months are zero-based, so month 2 is March; the row shows month plus one,
		// then day and year, giving 3-5-2026.
		date.updateDate(2026, 2, 5);
		choice.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		back(hook, choice);
		assertEquals("3-5-2026", ((TextView) row(hook, 0).getChildAt(1)).getText().toString());
		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Dated");
		save(hook, R.id.btn_savedraft);
		// The stored template-start is exactly the row's text, not a reformatted date.
		assertEquals("3-5-2026", stored("Dated").s("template-start"));
	}

	@Test
	public void onlyAnHttpsVideoPageWithAnIdIsAdded() {
		YoutubeVideo video = start(YoutubeVideo.class, new Intent());
		// Each of these must be refused, which shows as the screen not finishing: the first is
		// plain http, the second has no v parameter, and the third's v is the word short.
		for (String url : new String[] { "http://m.youtube.com/watch?v=dQw4w9WgXcQ", "https://m.youtube.com/results?q=cats",
				"https://m.youtube.com/watch?v=short" }) {
			video.mWebView.loadUrl(url);
			video.mWebView.buttonAdd().performClick();
			assertFalse(url, video.isFinishing());
		}
		// getYoutubeVideoId takes the 11-character value of v from a full watch URL on the www
		// host.
		assertEquals("dQw4w9WgXcQ", YoutubeVideo.getYoutubeVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
		// from a hook's view (flags 1) the video is only watched
		YoutubeVideo watch = start(YoutubeVideo.class, new Intent().setFlags(1).putExtra("URL", "https://m.youtube.com/watch?v=dQw4w9WgXcQ"));
		assertEquals(View.GONE, watch.mWebView.buttonAdd().getVisibility());
	}

	@Test
	public void refusedSaveKeepsTheScreenAndRemovedPicturesAreDeleted() throws Exception {
		login("Ivy");
		// Overwrites the session guid that login stored; the assertions below expect the publish
		// to be refused with a log-in toast.
		new DatabaseItem(RuntimeEnvironment.getApplication()).setSessionGuid("ended-session");
		NewHookActivity hook = newHook();
		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Nobody's");
		save(hook, R.id.btn_savepublish);
		// A refused publish must keep the screen open, show no share dialog and add no hook with
		// that title.
		assertTrue(waitFor(() -> "Please log in".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(hook.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareHookEmailandGroup);
		assertNull(Store.find(Store.hooks, "title", "Nobody's"));

		// editing a hook with two server pictures: a long press takes one off
		Rec owner = login("Ivy");
		// The hook is built directly in Store with two pictures, each with its own url, tag and
		// index, and picture-count 2.
		Rec h = new Rec().with("guid", Store.newGuid()).with("entry-id", Store.newId()).with("account-id", owner.s("account-id"))
				.with("title", "Album").with("picture-0", "http://pics.example/a").with("picture-tag-0", "imageA")
				.with("picture-index-0", "0").with("picture-1", "http://pics.example/b").with("picture-tag-1", "imageB")
				.with("picture-index-1", "1").with("picture-count", "2");
		// Writes to Store.hooks are made under the Store.class lock, as every other Store write in
		// these tests is.
		synchronized (Store.class) {
			Store.hooks.add(h);
		}
		// viewed fills this list with the hook's template entries, and the edit screen receives it
		// as TEMPELETE.
		ArrayList<TempleteRsponse> templete = new ArrayList<>();
		// The screen is started with flags 3, the viewed hook and its template list.
		NewHookActivity edit = start(NewHookActivity.class,
				new Intent().setFlags(3).putExtra("HOOKITEM", viewed(h, templete)).putExtra("TEMPELETE", templete));
		GridView grid = edit.findViewById(R.id.newhook_grid_picture);
		assertEquals(2, grid.getAdapter().getCount());
		// A long press at position 0 drops the first picture (imageA), so the adapter goes from 2
		// items to 1.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertEquals(1, grid.getAdapter().getCount());
		save(edit, R.id.btn_savedraft);
		// After the save, imageB moves to slot 0 but keeps its own index value 1, and
		// picture-count falls from 2 to 1.
		assertTrue(waitFor(() -> h.s("picture-count").equals("1")));
		assertEquals("imageB", h.s("picture-tag-0"));
		assertEquals("1", h.s("picture-index-0"));
	}
}
