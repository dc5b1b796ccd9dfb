/*
 * Drives the secondary hook screens under Robolectric against the records in Store and ViewHooks.
 * Each test seeds what it needs, usually a hook from HookFixture, and starts one activity with the
 * extras its caller would send. It then acts on that activity's views and checks one of three
 * things: what was written to the records, which intent was started next, or which URL a WebView
 * loaded. The Contacts provider answers the contact picker with a fixed cursor of three rows.
 */
package com.pelmenex.viewhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.AppTestBase;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;
import com.rallarix.photogallery.CustomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Store;
import standin.Store.Rec;
import standin.ViewHooks;

/** Jobs 3, 4 and 7 on their own screens: email share, report, web and place pages, picture viewers. */
public class HookPagesTest extends AppTestBase {

	@Test
	public void emailShareIsRecordedForTheAddresses() {
		Rec me = login("Sue");
		Rec h = HookFixture.hook(me, "Harbour");
		// Two addresses in pick order. The To field must join them with ", " in that order, and
		// the recorded share must hold the same list.
		ArrayList<String> picked = new ArrayList<>(List.of("ann@mail.example", "bob@mail.example"));
		ShareHookActivity share = start(ShareHookActivity.class,
				new Intent().putExtra("HOOKGUID", h.s("guid")).putStringArrayListExtra("EMAIL", picked));
		EditText to = share.findViewById(R.id.share_edit_user_email);
		assertEquals("ann@mail.example, bob@mail.example", to.getText().toString());
		share.findViewById(R.id.share_btn_send).performClick();
		// The shares list is read only after the activity finishes, which waitFor polls for.
		assertTrue(waitFor(share::isFinishing));
		Rec s = Store.find(ViewHooks.shares, "guid", h.s("guid"));
		// An email share is expected to be recorded with action "0".
		assertEquals("0", s.s("action"));
		assertEquals(picked, s.get("addresses"));
	}

	/** The phone's contacts with email addresses, as the contacts provider answers the picker's query. */
	public static class Contacts extends android.content.ContentProvider {
		/**
		 * Only query returns data; the other methods return null or 0 and change nothing.
		 */
		public boolean onCreate() {
			return true;
		}

		public String getType(android.net.Uri u) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			return null;
		}

		public int delete(android.net.Uri u, String s, String[] a) {
			return 0;
		}

		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String order) {
			// Columns _id, data4 and data1 as the picker reads them. Ann has two rows with
			// different addresses and Bob has one.
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_id", "data4", "data1" });
			c.addRow(new Object[] { 1, "Ann", "ann@mail.example" });
			c.addRow(new Object[] { 2, "Ann", "ann.work@mail.example" });
			c.addRow(new Object[] { 3, "Bob", "bob@mail.example" });
			return c;
		}
	}

	@Test
	public void contactPickerHandsThePickedAddressesToTheShare() {
		// Registers the provider under the com.android.contacts authority, so the picker's
		// contacts query reaches it.
		org.robolectric.Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		// The guid G7 is never looked up in Store; the test only checks that the picker passes it
		// on unchanged.
		EmailShareContactsActivity pick = start(EmailShareContactsActivity.class, new Intent().putExtra("HOOKGUID", "G7"));
		ListView list = pick.findViewById(R.id.contact_list);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// The three cursor rows name two people, and the list is expected to show 2 entries.
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is Bob's entry, so only his single address should reach the share screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		pick.findViewById(R.id.btn_done_selection).performClick();
		// Done starts ShareHookActivity with the guid and just the selected addresses.
		Intent share = nextStarted(pick);
		assertEquals(ShareHookActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("G7", share.getStringExtra("HOOKGUID"));
		assertEquals(List.of("bob@mail.example"), share.getStringArrayListExtra("EMAIL"));
	}

	@Test
	public void reportIsRecordedAndThanked() {
		Rec me = login("Rob");
		// The hook belongs to Eve while Rob is logged in, so the report's account-id must be the
		// reporter's and not the owner's.
		Rec h = HookFixture.hook(account("Eve"), "Spam");
		ReportActivity report = start(ReportActivity.class, new Intent().putExtra("HOOKGUID", h.s("guid")));
		((EditText) report.findViewById(R.id.report_edit_username)).setText("Advertising");
		report.findViewById(R.id.report_btn_send).performClick();
		// Waits for the dialog titled "Thank You" before reading ViewHooks.reports.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Thank You".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		Rec r = Store.find(ViewHooks.reports, "guid", h.s("guid"));
		assertEquals("Advertising", r.s("comment"));
		assertEquals(me.s("account-id"), r.s("account-id"));
	}

	@Test
	public void webAndPlacePagesLoadFromTheServer() throws Exception {
		// poi-id 77 ties the hook to the place whose id the YelpActivity intents below carry as
		// YELPID.
		Rec h = HookFixture.hook(account("Pia"), "Pizza night").with("poi-id", "77");
		String wiki = WebService.BASE_URL + "/site/mhweb/mobile/view_wiki.jsp?app=pelmenex&identifier=9";
		WebViewActivity web = start(WebViewActivity.class,
				new Intent().putExtra("WIKIURL", wiki).putExtra("WIKINAME", "PUBS"));
		// The header does not echo WIKINAME: for "PUBS" it is expected to read "Class Trips".
		assertEquals("Class Trips", ((TextView) web.findViewById(R.id.wiki_header_text)).getText().toString());
		// The WebView loads the WIKIURL extra unchanged.
		assertEquals(wiki, shadowOf((WebView) web.findViewById(R.id.wiki_webview)).getLastLoadedUrl());

		// a map pin opens the place through poi_json; the hook screen's row opens its page directly
		Intent fromPin = new Intent().putExtra("YELPID", "77").setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// This intent differs from the direct one below only by its flag. Its page URL is polled
		// for, while the direct one is read right after start.
		YelpActivity yelp = start(YelpActivity.class, fromPin);
		WebView page = yelp.findViewById(R.id.wiki_webview);
		assertTrue(waitFor(() -> shadowOf(page).getLastLoadedUrl() != null));
		// The loaded URL is fetched from the server, and that page must name Joe's Pizza.
		assertTrue(HookFixture.fetch(shadowOf(page).getLastLoadedUrl()).contains("Joe's Pizza"));
		YelpActivity direct = start(YelpActivity.class, new Intent().putExtra("YELPID", "77"));
		String url = shadowOf((WebView) direct.findViewById(R.id.wiki_webview)).getLastLoadedUrl();
		// The direct route's URL ends in phone-number=77, the YELPID value, and the page there
		// lists the hook by its title.
		assertTrue(url, url.endsWith("phone-number=77"));
		String html = HookFixture.fetch(url);
		assertTrue(html, html.contains("Hook: " + h.s("title")));
	}

	@Test
	public void pictureViewersShowTheirPictures() throws Exception {
		File f = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 1200x800 PNG. The viewer's drawable is expected to be 600 wide, half the file's
			// width.
			Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// currentimageindex is static, so it is reset before each start; otherwise an earlier
		// viewer's page index would carry over.
		OfflinePictureViewer.currentimageindex = 0;
		OfflinePictureViewer offline = start(OfflinePictureViewer.class,
				new Intent().putStringArrayListExtra("IMGLIST", new ArrayList<>(List.of(f.getPath(), f.getPath()))));
		// Pages are tagged with their index. Tag 0 is the first page, and its first child is the
		// image view.
		RelativeLayout page = (RelativeLayout) offline.getWindow().getDecorView().findViewWithTag(0);
		CustomImageView img = (CustomImageView) page.getChildAt(0);
		assertNotNull(img.getDrawable());
		assertEquals(600, img.getDrawable().getIntrinsicWidth());
		img.zoomTo(3f, 0, 0);
		assertEquals(3f, img.getScale(), 0.01);
		// Zooming to 3 keeps the scale asked for, while zooming to 9 is expected to stop at 4.
		img.zoomTo(9f, 0, 0);
		assertEquals(4f, img.getScale(), 0.01);

		// PictureViewer takes PictureItem objects rather than plain paths, and its image appears
		// only after loading, hence the wait.
		PictureItem p = new PictureItem();
		p.setPicture_view(f.getPath());
		PictureViewer.currentimageindex = 0;
		PictureViewer viewer = start(PictureViewer.class, new Intent().putExtra("IMGLIST", new ArrayList<>(List.of(p))));
		CustomImageView shown = (CustomImageView) ((RelativeLayout) viewer.getWindow().getDecorView().findViewWithTag(0)).getChildAt(0);
		assertTrue(waitFor(() -> shown.getDrawable() != null));
	}
}
