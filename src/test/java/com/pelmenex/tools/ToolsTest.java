/*
 * Drives each tools screen through Robolectric after a login, clicking real views and checking the
 * next Intent a screen starts, the values left in the local DatabaseItem, and the records kept in
 * Store. The helpers feed the tests: get fetches a server page over HttpURLConnection, started
 * reads the class of the next Intent a screen launched, and alert waits for a titled dialog.
 * Screens that make requests answer later, so any assertion that depends on a reply goes through
 * waitFor. Tests that set static fields on ShareWithActivity or Session put them back, because
 * those values outlive a single test.
 */
package com.pelmenex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.pelmenex.AppTestBase;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.groups.GroupItem;
import com.pelmenex.groups.MyGroups;
import com.pelmenex.help.HelpViewActivity;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

/** The tools screen and each tool against the stand-in. */
public class ToolsTest extends AppTestBase {

	/**
	 * The running Robolectric application, used for string resources and for the default shared
	 * preferences.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the same local store the screens use, so tests can seed and read access tokens, group
	 * id, publish state and name.
	 */
	final DatabaseItem db = new DatabaseItem(app());

	/** The stand-in's answer to that URL (the JDK client reads a path "//x" as a host, so one slash). */
	static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url.replaceAll("([^:/])//+", "$1/")).openConnection();
		// The whole body is read and decoded as UTF-8; an error status makes getInputStream throw,
		// which fails the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String started(Activity a) {
		// Returns the fully qualified class name of the next Intent's component, so callers
		// compare it with Class.getName().
		return nextStarted(a).getComponent().getClassName();
	}

	static AlertDialog alert() {
		// Requiring a non-empty title skips untitled progress dialogs that appear while a request
		// is running.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().length() > 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** As the dashboard starts it: setFlags(CLEAR_TOP) then setFlags(GRANT_READ_URI_PERMISSION). */
	static ToolsActivity tools() {
		// setFlags replaces every flag rather than adding one, so only the read-URI grant is left
		// by the time the screen starts.
		return start(ToolsActivity.class, new Intent().setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
	}

	@Test
	public void toolsScreenOpensEachTool() throws Exception {
		login("Ada");
		ToolsActivity t = tools();
		// The two arrays are parallel: the i-th button must open the i-th screen, so reordering
		// one without the other breaks the loop.
		int[] buttons = { R.id.tools_btn_myaccount, R.id.tools_btn_viewterms, R.id.tools_btn_pref, R.id.tools_btn_sendfeedbck };
		Class<?>[] screens = { ToolMyAccount.class, ToolViewTerms.class, ToolPref.class, ToolSendFeedBack.class };
		for (int i = 0; i < buttons.length; i++) {
			t.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started(t));
		}
		t.findViewById(R.id.tools_btn_help).performClick();
		Intent help = nextStarted(t);
		assertEquals(HelpWebActivity.class.getName(), help.getComponent().getClassName());
		// The help URL ends in a rand value that is not fixed, so only its prefix is compared.
		assertTrue(help.getStringExtra("WIKIURL").startsWith(WebService.BASE_URL + "/site/mhweb/help/index.html?rand="));

		t.findViewById(R.id.tools_btn_abtmaphook).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_about_pelmenex).performClick();
		Intent about = nextStarted(t);
		assertEquals(HelpViewActivity.class.getName(), about.getComponent().getClassName());
		// Masking with the grant flag checks that the read-URI permission bit is set, whatever
		// other flags the Intent carries.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, about.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

		t.findViewById(R.id.tools_btn_donation).performClick();
		// The donation button is checked only by the action of the Intent it starts.
		assertEquals(Intent.ACTION_EDIT, nextStarted(t).getAction());

		// Facebook/Twitter: an unlinked Twitter opens the sign-in page, a linked Facebook its tool
		t.findViewById(R.id.tools_btn_fb).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.twitter_pelmenex).performClick();
		assertEquals(TwitterActivity.class.getName(), started(t));
		// A local Facebook token of "1" counts as linked, so the second dialog's Facebook row
		// opens ToolFB instead of a sign-in page.
		db.setFacebookAccessToken("1");
		t.findViewById(R.id.tools_btn_fb).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.facebook_pelmenex).performClick();
		assertEquals(ToolFB.class.getName(), started(t));
	}

	@Test
	public void preferencesAreStoredAndReadBack() throws Exception {
		login("Bea");
		ToolPref pref = start(ToolPref.class, new Intent());
		pref.findViewById(R.id.preference_toggle_look_at_me).performClick();
		// The "1" default passed to getString would come back if the toggle had written nothing,
		// so reading "0" proves it stored the off state.
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app()).getString("YESNO", "1"));
		pref.findViewById(R.id.preference_toggle_publish).performClick();
		assertEquals("1", db.getPublishState());

		pref.findViewById(R.id.preference_tblrw2).performClick();
		Intent pick = nextStarted(pref);
		// The captured Intent is used to run the picker as its own activity; choosing its first
		// row finishes it.
		ShareWithActivity with = start(ShareWithActivity.class, pick);
		with.findViewById(R.id.hooksby_tblrw1).performClick();
		assertTrue(with.isFinishing());
		// The result is handed back to pref by hand, with an empty Intent, so ToolPref takes the
		// choice from the picker rather than from the result; "Only Me" is stored as group id
		// "-2".
		shadowOf(pref).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("Only Me", text(pref, R.id.preference_text_sharewith));
		assertEquals("-2", db.getGroupId());

		// My Groups shows the group row; the groups picker's choice is stored
		ShareWithActivity.shareindex = 3;
		ShareWithActivity.sharetempValue = "My Groups";
		shadowOf(pref).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals(android.view.View.VISIBLE, pref.findViewById(R.id.preference_tblrw3).getVisibility());
		pref.findViewById(R.id.preference_tblrw3).performClick();
		Intent groups = nextStarted(pref);
		assertEquals(MyGroups.class.getName(), groups.getComponent().getClassName());
		// MyGroups is started with GID "-3" because no group has been chosen yet.
		assertEquals("-3", groups.getStringExtra("GID"));
		GroupItem g = new GroupItem();
		g.setGroup_id("77");
		g.setGroup_name("Hikers");
		// The chosen GroupItem comes back under the GROUPITEM extra; its id is stored locally and
		// its name is shown.
		shadowOf(pref).receiveResult(groups, Activity.RESULT_OK, new Intent().putExtra("GROUPITEM", g));
		assertEquals("77", db.getGroupId());
		assertEquals("Hikers", text(pref, R.id.preference_text_group));

		// after a restart (the picker's statics back at their defaults) the stored choice shows again
		ShareWithActivity.shareindex = 2;
		ShareWithActivity.sharetempValue = "Everyone";
		ToolPref again = start(ToolPref.class, new Intent());
		assertEquals("My Groups", text(again, R.id.preference_text_sharewith));
		assertEquals("Hikers", text(again, R.id.preference_text_group));
		// The "0" stored by the first toggle click is read back, so the toggle starts unchecked.
		assertFalse(((android.widget.ToggleButton) again.findViewById(R.id.preference_toggle_look_at_me)).isChecked());
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackIsNot() throws Exception {
		Rec me = login("Cy");
		ToolSendFeedBack fb = start(ToolSendFeedBack.class, new Intent());
		// The version line joins a fixed "1.0" with the appversion string resource.
		assertEquals("PelmeNex version: 1.0 " + app().getString(R.string.appversion), text(fb, R.id.feedback_appversion));
		EditText edit = fb.findViewById(R.id.feedback_edit_username);
		shadowOf(fb).setCurrentFocus(edit); // the user types into it
		edit.setText("Love the trends");
		fb.findViewById(R.id.feedback_btn_send).performClick();
		AlertDialog done = alert();
		assertEquals("FeedBack Send Successfully", shadowOf(done).getTitle().toString());
		// The sent feedback is looked up in Store by this account's id.
		Rec sent = Store.find(Store.feedback, "account-id", me.s("account-id"));
		assertEquals("Love the trends", sent.s("comments"));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(fb::isFinishing));

		// The count taken before the blank attempt lets the test show that whitespace-only text
		// sends nothing.
		int before = Store.feedback.size();
		ToolSendFeedBack empty = start(ToolSendFeedBack.class, new Intent());
		EditText blank = empty.findViewById(R.id.feedback_edit_username);
		shadowOf(empty).setCurrentFocus(blank);
		blank.setText("   ");
		empty.findViewById(R.id.feedback_btn_send).performClick();
		// Whitespace-only feedback closes the screen at once, with no confirmation dialog.
		assertTrue(empty.isFinishing());
		// The condition never holds, so this only lets time pass for any request to reach Store
		// before the count is compared.
		waitFor(() -> false);
		assertEquals(before, Store.feedback.size());
		ToolSendFeedBack cancel = start(ToolSendFeedBack.class, new Intent()); // Cancel before typing: nothing has focus
		cancel.findViewById(R.id.feedback_btn_cancel).performClick();
		assertTrue(cancel.isFinishing());
	}

	@Test
	public void myAccountShowsAndUpdatesTheProfile() throws Exception {
		Rec me = login("Dee");
		// The server record is seeded before the screen starts, so the profile it loads carries
		// this bio and a linked Twitter.
		me.with("bio", "Walker").with("twitter-linked", "1");
		ToolMyAccount acc = start(ToolMyAccount.class, new Intent());
		// The fields are filled only when the profile answer arrives, so the test waits for the
		// bio before reading the others.
		assertTrue(waitFor(() -> text(acc, R.id.myaccount_edit_bio).equals("Walker")));
		assertEquals("Dee", text(acc, R.id.myaccount_edit_fname));
		assertEquals("Facebook: not linked   Twitter: linked", text(acc, R.id.myaccount_text_links));
		// Loading the profile also copies the Twitter link into the local token as "1".
		assertEquals("1", db.getTwitterAccessToken());

		((EditText) acc.findViewById(R.id.myaccount_edit_fname)).setText("Deborah");
		((EditText) acc.findViewById(R.id.myaccount_edit_password)).setText("secret");
		acc.findViewById(R.id.myaccount_btn_save).performClick();
		assertTrue(waitFor(acc::isFinishing));
		assertEquals("Deborah", me.s("first-name"));
		// The server keeps the fixed 32-hex-digit value asserted here, not the typed password
		// text.
		assertEquals("5eb65d433a752f20d1da4eb86c784c8a", me.s("password"));
		// The saved first name is written to the local store as well as to the server record.
		assertEquals("Deborah", db.getFirst_name());
	}

	@Test
	public void profileUpdateIsCheckedByAppAndServer() throws Exception {
		login("Eli");
		// A second account whose email will collide; newId keeps its name and email unique across
		// tests.
		Rec other = Accounts.add("taken" + Store.newId(), "taken" + Store.newId() + "@mail.example", "x", "T", "T", "tk");
		ToolMyAccount acc = start(ToolMyAccount.class, new Intent());
		// the profile's first answer refills the fields: let it come before editing them
		assertTrue(waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		EditText email = acc.findViewById(R.id.myaccount_edit_email);
		email.setText("no-at-sign");
		acc.findViewById(R.id.myaccount_btn_save).performClick();
		// The malformed email is refused with a toast on the app side.
		assertEquals("Please enter your first name and a valid email", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		email.setText(other.s("email"));
		acc.findViewById(R.id.myaccount_btn_save).performClick();
		// An email already held by another account is refused by the server with a titled alert,
		// and the screen stays open.
		assertEquals("This email is already used by another account.", shadowOf(alert()).getTitle().toString());
		assertFalse(acc.isFinishing());
	}

	@Test
	public void twitterIsLinkedThroughItsPageAndUnlinked() throws Exception {
		Rec me = login("Fay");
		synchronized (Store.class) {
			// Maps this device id to the session guid; the id must match the device-id in the URL
			// asserted below.
			Store.devices.put("3b9c2f1e8d7a6b50", db.getSessionGuid()); // as the login request records the device
		}
		ToolTwitter tt = start(ToolTwitter.class, new Intent());
		assertEquals(app().getString(R.string.twitterON), text(tt, R.id.twitter_text_twitter));
		tt.findViewById(R.id.terms_btn_gotwit).performClick();
		Intent signIn = nextStarted(tt);
		TwitterActivity page = start(TwitterActivity.class, signIn);
		WebView wv = page.findViewById(R.id.helpwebview);
		String url = shadowOf(wv).getLastLoadedUrl();
		// The sign-in page loads the server's twitter command for this device, with TEMP as the
		// twitter-user value.
		assertEquals(WebService.URL + "?cmd=twitter&device-id=3b9c2f1e8d7a6b50&twitter-user=TEMP", url);
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(url));
		assertTrue(link.find());
		// The first href on the returned page is the callback link; "&amp;" is unescaped to make
		// it a usable URL.
		String callback = link.group(1).replace("&amp;", "&");
		assertTrue(get(callback).contains("Your Twitter account is linked."));
		// Robolectric does not run the page, so onPageFinished is called by hand with the callback
		// URL, and this finishes the page with RESULT_OK.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, callback);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals("1", db.getTwitterAccessToken());
		assertEquals("1", me.s("twitter-linked"));

		ToolTwitter linked = start(ToolTwitter.class, new Intent());
		// Unlinking sets both the server flag and the local token to "0".
		linked.findViewById(R.id.twitter_text_removetwitter).performClick();
		assertTrue(waitFor(linked::isFinishing));
		assertEquals("0", me.s("twitter-linked"));
		assertEquals("0", db.getTwitterAccessToken());
	}

	@Test
	public void facebookIsLinkedAndUnlinked() throws Exception {
		Rec me = login("Gus");
		// Facebook is marked as linked on both the server and the local side, so ToolFB offers the
		// remove option.
		me.put("facebook-linked", "1");
		db.setFacebookAccessToken("1");
		ToolFB fb = start(ToolFB.class, new Intent());
		// The facebookOFF string is the label shown while the account is linked.
		assertEquals(app().getString(R.string.facebookOFF), text(fb, R.id.facebook_text_facebook));
		fb.findViewById(R.id.facebook_text_removefacebook).performClick();
		assertTrue(waitFor(fb::isFinishing));
		assertEquals("0", me.s("facebook-linked"));
		assertEquals("0", db.getFacebookAccessToken());

		// the Facebook stand-in has no account, so its login is cancelled and nothing is linked
		ToolFB again = start(ToolFB.class, new Intent());
		again.findViewById(R.id.terms_btn_go).performClick();
		// This only lets time pass for the cancelled login to play out.
		waitFor(() -> false);
		assertFalse(again.isFinishing());
		assertEquals("0", me.s("facebook-linked"));

		// with a Facebook account on the device the login links it
		Session.deviceUser = new GraphUser() {
			public String getFirstName() { return "Gus"; }
			public String getLastName() { return "Test"; }
			public String getUsername() { return "gus.fb"; }
			public java.util.Map<String, Object> asMap() { return java.util.Map.of(); }
		};
		try {
			again.findViewById(R.id.terms_btn_go).performClick();
			assertTrue(waitFor(again::isFinishing));
			assertEquals("1", me.s("facebook-linked"));
			// The server stores a token starting with "FB-" for the linked account.
			assertTrue(me.s("facebook-token").startsWith("FB-"));
			assertEquals("1", db.getFacebookAccessToken());
			assertEquals(app().getString(R.string.facebookOFF), text(again, R.id.facebook_text_facebook));
			assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.facebook_text_removefacebook).getVisibility());
		} finally {
			// Clearing both statics keeps the Facebook account and the active session from
			// carrying into later tests.
			Session.deviceUser = null;
			Session.setActiveSession(null);
		}
	}

	@Test
	public void termsAndHelpPagesLoad() throws Exception {
		ToolViewTerms terms = start(ToolViewTerms.class, new Intent());
		WebView wv = terms.findViewById(R.id.termswebview);
		// The terms page is loaded through loadDataWithBaseURL only after it arrives, so the test
		// waits for that call.
		assertTrue(waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("PelmeNex Terms of Use"));
		// The agree button is hidden when the terms are viewed from the tools screen.
		assertEquals(android.view.View.GONE, terms.findViewById(R.id.terms_btn_agree).getVisibility());

		String url = WebService.BASE_URL + "/site/mhweb/help/index.html?rand=7";
		HelpWebActivity help = start(HelpWebActivity.class, new Intent().putExtra("WIKIURL", url));
		// HelpWebActivity loads the WIKIURL extra exactly as it was given.
		assertEquals(url, shadowOf((WebView) help.findViewById(R.id.wiki_webview)).getLastLoadedUrl());
		try (java.io.InputStream page = new java.net.URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes()).contains("PelmeNex Help"));
		}
	}
}
