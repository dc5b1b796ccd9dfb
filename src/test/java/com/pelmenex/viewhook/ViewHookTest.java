/*
 * Exercises ViewHookActivity end to end under Robolectric. Hooks are seeded in Store through
 * HookFixture, or in OfflineDatabaseHandler for drafts, and the screen is started with the extras
 * each caller sends. The tests read the header texts, the rows of the dynamic detail table and the
 * intents started next. The static helpers find table rows by their visible text and wait for a
 * server hook's title, because that title appears only after start returns. The tests cover
 * display, offline drafts, likes and comments, sharing, deletion, the owner profile, the map and
 * template fields.
 */
package com.pelmenex.viewhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelmenex.AppTestBase;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.allhooks.MapFixture;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.newhook.NewHookActivity;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.Store.Rec;
import standin.ViewHooks;

/** Jobs 1 to 6 and 8 of the hook screen, against the stand-in's hook records. */
public class ViewHookTest extends AppTestBase {

	/**
	 * Collects the text of every visible TextView in the subtree, depth first in child order;
	 * Button labels count, since Button extends TextView. Visibility is checked only on the
	 * TextView itself, so a visible TextView inside a GONE parent is still collected.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The row of the hook's detail table that shows the text. */
	static View row(Activity a, String text) {
		// Returns the first direct child of the table whose subtree shows an exact match, or null
		// when none does, so callers can assert or wait on a non-null result.
		TableLayout table = a.findViewById(R.id.viewhook_tablelayoutdynamic);
		for (int i = 0; i < table.getChildCount(); i++) {
			if (texts(table.getChildAt(i)).contains(text)) {
				return table.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Throws ClassCastException when the id is not a TextView, and NullPointerException when the
	 * id is not in the layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Starts the screen with only HOOKID, as a link from elsewhere would, then waits until the
	 * title matches the record, so callers see the loaded hook.
	 */
	static ViewHookActivity open(Rec h) {
		ViewHookActivity a = start(ViewHookActivity.class, new Intent().putExtra("HOOKID", h.s("guid")));
		assertTrue(waitFor(() -> text(a, R.id.viewdetail_text_title).equals(h.s("title"))));
		return a;
	}

	/**
	 * Writes a small PNG to a temp file and returns its path, for use as a picture field or as an
	 * offline draft image.
	 */
	static String picture() throws Exception {
		File f = File.createTempFile("hook", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	@Test
	public void hookFromTheServerIsShownWithItsLinks() throws Exception {
		// Ann views Eve's hook, so the author line must name Eve and not read "by You".
		login("Ann");
		Rec eve = account("Eve");
		Rec h = HookFixture.hook(eve, "Old lighthouse").with("wiki-id", "42").with("wiki-name", "Times Square")
				.with("wiki-url", "https://en.m.wikipedia.org/wiki/Times_Square").with("poi-id", "77")
				.with("poi-name", "Joe's Pizza").with("picture-0", picture()).with("picture-view-0", picture());
		List<Rec> comments = new ArrayList<>(List.of(new Rec().with("author", "Bob").with("text", "Nice spot")
				.with("time", String.valueOf(System.currentTimeMillis()))));
		// comments is a list of records stored as an object, not a string field. Each comment
		// becomes a table row reading "author said: text".
		h.put("comments", comments);
		ViewHookActivity a = open(h);
		assertEquals("by " + eve.s("nickname_xx"), text(a, R.id.viewdetail_text_authorname));
		assertEquals("About Old lighthouse", text(a, R.id.viewdetail_txt_description));
		// view-count starts at "0", and opening the hook once makes the screen show 1.
		assertEquals("1", text(a, R.id.viewdetail_text_viewcount));
		ViewPager pager = a.findViewById(R.id.viewdetail_viewPager);
		// picture-0 and picture-view-0 share index 0, so the pager is expected to hold one page,
		// and the viewer gets a one-item list.
		assertEquals(1, pager.getAdapter().getCount());
		pager.getChildAt(0).findViewById(R.id.hookdetail_imageview).performClick();
		Intent pictures = nextStarted(a);
		assertEquals(PictureViewer.class.getName(), pictures.getComponent().getClassName());
		assertEquals(1, ((ArrayList<?>) pictures.getSerializableExtra("IMGLIST")).size());
		assertNotNull(row(a, "Bob said: Nice spot"));
		row(a, "Times Square").performClick();
		Intent wiki = nextStarted(a);
		assertEquals(WebViewActivity.class.getName(), wiki.getComponent().getClassName());
		assertEquals("https://en.m.wikipedia.org/wiki/Times_Square", wiki.getStringExtra("WIKIURL"));
		row(a, "Joe's Pizza").performClick();
		assertEquals("77", nextStarted(a).getStringExtra("YELPID"));
		// The Report button is found inside the row labelled Report and clicked itself, not the
		// row.
		row(a, "Report").findViewById(R.id.viewhook_btn_report).performClick();
		assertEquals(h.s("guid"), nextStarted(a).getStringExtra("HOOKGUID"));

		// a hook its owner keeps to themselves is not shown to others
		Rec own = HookFixture.hook(eve, "Diary").with("security-type", "0");
		// Only security-type differs from the hooks above. Shown to Ann, this hook fails with a
		// dialog, and the dialog's positive button closes the screen.
		ViewHookActivity hidden = start(ViewHookActivity.class, new Intent().putExtra("HOOKID", own.s("guid")));
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Unable to retrieve hook.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(hidden::isFinishing));
	}

	@Test
	public void offlineSavedHookComesFromTheLocalDatabase() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so the second half of the test can restore it.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		OfflineDatabaseHandler db = new OfflineDatabaseHandler(app);
		// saved as the new-hook screen saves a draft
		db.addNewHook("L1", new XMLWrite(app).getDatabaseNewHook(54.3, 10.1, "-3", "", "", "1", "0", "1", "-1", "-1", "-1",
				new ArrayList<>(), new ArrayList<>(), "Draft walk", "Saved offline", "5", "", new ArrayList<>(), "1", "", "1",
				"", "", "", "Food", "12/16/2026", "", "", "", "", ""), "");
		// The draft's image is stored under the same local id L1, separately from the hook XML.
		db.addNewHookImage("L1", picture());
		// TYPE UPHOOK with local id L1 makes the screen read the database. The title is checked
		// with no wait, and the network error bar stays visible.
		ViewHookActivity a = start(ViewHookActivity.class, new Intent().putExtra("HOOKID", "L1").putExtra("TYPE", "UPHOOK"));
		assertEquals("Draft walk", text(a, R.id.viewdetail_text_title));
		assertEquals("by You", text(a, R.id.viewdetail_text_authorname));
		assertEquals(View.VISIBLE, a.findViewById(R.id.viewdetail_rel_net_error).getVisibility());
		ViewPager pager = a.findViewById(R.id.viewdetail_viewPager);
		// Offline pictures go through OfflineImgPagerAdapter, while the served hook below uses
		// ImagePagerAdapter.
		assertTrue(pager.getAdapter() instanceof OfflineImgPagerAdapter);
		assertEquals(1, pager.getAdapter().getCount());

		// back online, a server hook opened without TYPE (dashboard, notification) shows its own pictures
		shadowOf(cm).setActiveNetworkInfo(online);
		// Logs in only after the network is back, since the rest of the test needs the server.
		login("Ann");
		Rec h = HookFixture.hook(account("Eve"), "Pier").with("picture-0", picture());
		ViewPager served = open(h).findViewById(R.id.viewdetail_viewPager);
		assertTrue(served.getAdapter() instanceof ImagePagerAdapter);
		assertEquals(View.VISIBLE, served.getVisibility());
	}

	@Test
	public void likeAndCommentAreRecordedAndShown() {
		Rec ann = login("Ann");
		Rec h = HookFixture.hook(account("Eve"), "Beach");
		// opened from the hook list, which hands over what the list showed
		Intent fromList = new Intent().putExtra("HOOKID", h.s("guid")).putExtra("TITLE", "Beach").putExtra("BODY", "")
				.putExtra("WONER", "Eve").putExtra("COMMCOUNT", "0").putExtra("LIKECOUNT", "0").putExtra("LIKESTATUS", "0")
				.putExtra("VIEWCOUNT", "0").putExtra("PUBLISH", "0").putExtra("TYPE", "HOOK").putExtra("FROMSTORY", "0");
		ViewHookActivity a = start(ViewHookActivity.class, fromList);
		// The list's extras give every count as "0", yet the view count must reach 1, so the
		// screen does not stop at the values handed over.
		assertTrue(waitFor(() -> text(a, R.id.viewdetail_text_viewcount).equals("1")));
		a.findViewById(R.id.hooks_btn_like).performClick();
		assertTrue(waitFor(() -> text(a, R.id.viewdetail_text_likecount).equals("1")));
		// liked-by is a set of account ids on the hook record, and the like must add Ann's id.
		assertTrue(((java.util.Set<?>) h.get("liked-by")).contains(ann.s("account-id")));
		assertEquals("You like this hook", ShadowToast.getTextOfLatestToast());

		EditText comment = a.findViewById(R.id.viewdetail_edit_comment);
		// the user has typed into the comment field, so it holds the focus
		shadowOf(a).setCurrentFocus(comment);
		// Sending with the field empty records nothing, so comment-count stays "0".
		a.findViewById(R.id.viewdetail_btn_commentsend).performClick();
		assertEquals("0", h.s("comment-count"));
		comment.setText("Lovely sand");
		a.findViewById(R.id.viewdetail_btn_commentsend).performClick();
		assertTrue(waitFor(() -> row(a, "Ann said: Lovely sand") != null));
		// After a successful send the field is cleared, and both the record's count and the
		// screen's count read 1.
		assertEquals("", comment.getText().toString());
		assertEquals("1", h.s("comment-count"));
		assertEquals("1", text(a, R.id.viewdetail_text_commcount));

		Rec closed = HookFixture.hook(account("Eve"), "Closed").with("allow-comments", "false");
		ViewHookActivity b = open(closed);
		// With allow-comments "false" the comment bar relativeLayout5 is GONE, yet its send button
		// still answers a click with a toast.
		assertEquals(View.GONE, b.findViewById(R.id.relativeLayout5).getVisibility());
		b.findViewById(R.id.viewdetail_btn_commentsend).performClick();
		assertEquals("You cannot comment on that hook", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareDialogOffersEmailAndAsksToLinkFacebook() {
		Rec ann = login("Ann");
		Rec h = HookFixture.hook(account("Eve"), "Museum");
		ViewHookActivity a = open(h);
		a.findViewById(R.id.hooks_btn_share).performClick();
		// The share button opens a CustomDialog, which holds the email and Facebook entries.
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof CustomDialog);
		share.findViewById(R.id.ll_email).performClick();
		AlertDialog contacts = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Contacts", shadowOf(contacts).getTitle());
		// Declining the Contacts prompt still leads straight to ShareHookActivity with the hook's
		// guid.
		contacts.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent email = nextStarted(a);
		assertEquals(ShareHookActivity.class.getName(), email.getComponent().getClassName());
		assertEquals(h.s("guid"), email.getStringExtra("HOOKGUID"));

		a.findViewById(R.id.hooks_btn_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_fbpost).performClick();
		// Choosing the Facebook post first asks to link an account, with a "Message" dialog.
		assertTrue(waitFor(() -> "Message".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("Link your Facebook account to share this hook?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Yes signs in to the phone's Facebook account and links it through profile_json
		com.facebook.Session.deviceUser = new com.facebook.model.GraphUser() {
			public String getFirstName() {
				return "Ann";
			}

			public String getLastName() {
				return "Test";
			}

			public String getUsername() {
				return "ann.fb";
			}

			public java.util.Map<String, Object> asMap() {
				return java.util.Map.of("username", "ann.fb");
			}
		};
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Linking is checked on Ann's record, where facebook-linked must become "1".
		assertTrue(waitFor(() -> ann.s("facebook-linked").equals("1")));
		com.facebook.Session.deviceUser = null;
	}

	@Test
	public void ownHookIsDeletedFromTheServer() {
		Rec me = login("Eve");
		Rec h = HookFixture.hook(me, "Mine");
		ViewHookActivity a = open(h);
		assertEquals("by You", text(a, R.id.viewdetail_text_authorname));
		// The owner's table shows the privacy row, and security-type "1" is expected to read
		// "Everyone".
		assertTrue(texts(a.findViewById(R.id.viewhook_tablelayoutdynamic)).contains("Everyone"));
		// The menu item with id 5 brings up a confirmation. Accepting it must remove the hook from
		// Store.hooks and finish the screen with RESULT_OK.
		a.onOptionsItemSelected(new RoboMenuItem(5));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(a::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertNull(Store.find(Store.hooks, "guid", h.s("guid")));
	}

	@Test
	public void ownerProfileLeadsToTheirHooks() {
		login("Ann");
		// bio is set on Eve's record before her hooks are made, and the profile must show it.
		Rec eve = account("Eve").with("bio", "Sailor");
		HookFixture.hook(eve, "First");
		Rec h = HookFixture.hook(eve, "Second");
		ViewHookActivity a = open(h);
		// Clicking relativeLayout2 starts the profile. Robolectric does not launch started
		// activities, so the test starts ViewHookProfile itself with the captured intent.
		a.findViewById(R.id.relativeLayout2).performClick();
		Intent profile = nextStarted(a);
		ViewHookProfile p = start(ViewHookProfile.class, profile);
		assertEquals(eve.s("nickname_xx"), text(p, R.id.viewprofile_text_name));
		// "Created 2 Hooks" counts both of Eve's hooks, First and Second.
		assertEquals("Created 2 Hooks", text(p, R.id.viewprofile_text_hookcount));
		assertEquals("Sailor", text(p, R.id.viewprofile_txt_bio));
		p.findViewById(R.id.viewprofile_rl_countHook).performClick();
		Intent hooks = nextStarted(p);
		assertEquals(HooksActivity.class.getName(), hooks.getComponent().getClassName());
		// The hooks list receives the viewed hook's guid under SEARCHNICKNAME.
		assertEquals(h.s("guid"), hooks.getStringExtra("SEARCHNICKNAME"));
	}

	@Test
	public void mapOpensWithTheHookAndItsPins() throws Exception {
		login("Ann");
		Rec h = HookFixture.hook(account("Eve"), "Harbour").with("latitude", "40.75").with("longitude", "-73.98");
		// A second hook about 0.001 degrees away, close enough to appear among the pins.
		Rec other = HookFixture.hook(account("Bo"), "Other hook").with("latitude", "40.751").with("longitude", "-73.981");
		ViewHookActivity a = open(h);
		// the hook's pins come from the map-pins request: the hooks and the Wiki pins around it
		com.google.android.gms.maps.GoogleMap small = ((com.google.android.gms.maps.SupportMapFragment) a
				.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Waits for more than two markers before touching the map overlay.
		assertTrue(waitFor(() -> small.getMarkers().size() > 2));
		View overlay = a.findViewById(R.id.transparent_image);
		// A tap is a down event and an up event at the same point. The main looper is then idled
		// past the double-tap timeout, so a tap that waits to rule out a double tap is delivered
		// and the map screen starts.
		long t = SystemClock.uptimeMillis();
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent map = nextStarted(a);
		assertEquals(ViewHookMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(h.s("guid"), map.getStringExtra("hookid"));

		ViewHookMapActivity m = start(ViewHookMapActivity.class, map);
		com.google.android.gms.maps.GoogleMap gmap = ((com.google.android.gms.maps.SupportMapFragment) m
				.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// MapFixture.marker finds a marker by its title. requireNonNull makes a missing pin fail
		// here rather than inside the click.
		gmap.performInfoWindowClick(java.util.Objects.requireNonNull(MapFixture.marker(gmap, "Empire State Building")));
		Intent page = nextStarted(m);
		// A Wiki pin's info window starts a page whose URL is fetched and must carry the place's
		// heading.
		assertTrue(HookFixture.fetch(page.getStringExtra("WIKIURL")).contains("<h1>Empire State Building</h1>"));
		gmap.performInfoWindowClick(java.util.Objects.requireNonNull(MapFixture.marker(gmap, "Other hook")));
		// A hook pin's info window opens that hook by its guid.
		assertEquals(other.s("guid"), nextStarted(m).getStringExtra("HOOKID"));
	}

	@Test
	public void templateFieldsAreShownAndHandedToTheEdit() {
		Rec me = login("Eve");
		// the categories and their templates, loaded as after the login
		new com.pelmenex.util.CallCategoryAndGroup(RuntimeEnvironment.getApplication());
		com.pelmenex.util.GlobalData g = (com.pelmenex.util.GlobalData) RuntimeEnvironment.getApplication();
		assertTrue(waitFor(() -> g.getTemplateListArray().size() > 0));
		// template-rating "0" is expected to show as "Great", while template-price "3" shows as
		// is.
		Rec h = HookFixture.hook(me, "Cafe").with("category-id", "11").with("category-name", "Cafe")
				.with("template-rating", "0").with("template-price", "3");
		ViewHookActivity a = open(h);
		List<String> shown = texts(a.findViewById(R.id.viewhook_tablelayoutdynamic));
		assertTrue(shown.toString(), shown.containsAll(List.of("Cafe", "Rating:", "Great", "Price:", "3")));
		a.findViewById(R.id.hooks_btn_edit).performClick();
		Intent edit = nextStarted(a);
		assertEquals(NewHookActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("Cafe", ((ViewHookItem) edit.getSerializableExtra("HOOKITEM")).getTitle());
		List<String> fields = new ArrayList<>();
		// The edit intent carries the template fields as TempleteRsponse objects, rating first and
		// then price, with the raw stored values.
		for (TempleteRsponse t : (ArrayList<TempleteRsponse>) edit.getSerializableExtra("TEMPELETE")) {
			fields.add(t.getNameKey() + "=" + t.getNameValue());
		}
		assertEquals(List.of("rating=0", "price=3"), fields);
	}
}
