/*
 * Covers the trends grid inside HooksActivity, the Twitter, Foursquare and Yahoo trend screens
 * with their maps, reporting a trend, and sharing one, checking both the screens and the records
 * in Store. text reads a TextView by id in an activity or a row, texts gathers the text of every
 * TextView under a view, map gets a fragment's GoogleMap, and alert waits for a dialog that has a
 * message. Content arrives asynchronously, so checks on loaded data go through waitFor. The share
 * tests check the action stored in Store.trendShares: "0" for email, "1" for Facebook and "2" for
 * Twitter.
 */
package com.pelmenex.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pelmenex.AppTestBase;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.tools.ToolTwitter;
import com.pelmenex.util.GlobalData;
import com.pelmenex.viewhook.ReportActivity;
import com.pelmenex.welcome.R;
import com.rallarix.gridview.GridView;
import com.rallarix.pulltorefresh_gridview.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Store;
import standin.Store.Rec;

/** The trends list, a trend's screens and map, and sharing a trend. */
public class TrendsTest extends AppTestBase {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<String> texts(View v, List<String> out) {
		// The tree is walked depth-first in child order. A TextView, including subclasses such as
		// Button, adds its text and is not descended into; other leaf views add nothing. out is
		// returned so that calls can be chained.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	static GoogleMap map(android.support.v4.app.FragmentActivity a, int id) {
		// Finds the SupportMapFragment by id and takes its GoogleMap through getMap.
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(id)).getMap();
	}

	/** The latest alert with a message (the progress dialogs have none). */
	static AlertDialog alert() {
		// Waits on the message rather than the title, because the result alerts here carry a
		// message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void trendsListShowsTheTrendsHereAndOpensOne() {
		login("Lia");
		HooksActivity hooks = start(HooksActivity.class, new Intent().putExtra("NEARME", "7"));
		GridView grid = ((PullToRefreshStaggeredGridView) hooks.findViewById(R.id.hooks_list_hook)).getRefreshableView();
		// the device has no position fix yet, so the stand-in answers every trend
		assertTrue(waitFor(() -> grid.getAdapter() instanceof TrendsArrayAdapter && grid.getAdapter().getCount() == 7));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			titles.add(((TrendItem) grid.getAdapter().getItem(i)).getTitle());
		}
		// The first four items must come in exactly this order.
		assertEquals(List.of("#MumbaiRains", "#WankhedeFinal", "Gateway of India light show", "Leopold Cafe"), titles);
		View row = grid.getChildAt(2);
		assertEquals("Date:", text(row, R.id.trend_date_text));
		assertEquals("A light show at the Gateway of India draws crowds every evening this week.",
				text(row, R.id.trend_description).replaceAll("<[^>]*>", ""));

		grid.getChildAt(0).performClick();
		Intent next = nextStarted(hooks);
		assertEquals(ViewTwitterActivity.class.getName(), next.getComponent().getClassName());
		// Tapping the first row starts the Twitter trend screen with that trend's id in the
		// TWEETID extra.
		assertEquals("tw-101", next.getStringExtra("TWEETID"));
	}

	/**
	 * The same lookup as the activity version, used on a grid row.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void twitterTrendShowsItsDetailsAndOpensItsMap() {
		login("Max");
		ViewTwitterActivity tw = start(ViewTwitterActivity.class, new Intent().putExtra("TWEETID", "tw-101"));
		assertTrue(waitFor(() -> text(tw, R.id.twitter_text_title).equals("#MumbaiRains")));
		assertEquals("Mumbai citywide trend", text(tw, R.id.twitter_text_location));
		// "1/2" shows the first of the trend's two pager images.
		assertEquals("1/2", text(tw, R.id.text_viewpager_index));
		ViewPager pager = tw.findViewById(R.id.twitter_viewPager);
		// The image counts as loaded once the view holds a BitmapDrawable whose bitmap is 80
		// pixels wide.
		assertTrue(waitFor(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.hookdetail_imageview)).getDrawable() instanceof BitmapDrawable d
				&& d.getBitmap().getWidth() == 80));
		List<String> table = texts(tw.findViewById(R.id.twitter_tablelayoutdynamic), new ArrayList<>());
		// Passing the table's texts as the message shows what was found if the check fails.
		assertTrue(table.toString(), table.contains("rainwatcher said: Streets are flooded near Dadar"));
		assertTrue(table.contains("Report "));
		Marker pin = map(tw, R.id.twitter_map).getMarkers().get(0);
		assertEquals(19.076, pin.getPosition().latitude, 1e-6);

		// job 2: a map tap opens the trend map, one pin and the camera on it
		map(tw, R.id.twitter_map).performMapClick(new LatLng(0, 0));
		Intent next = nextStarted(tw);
		assertEquals(ViewMapTrend.class.getName(), next.getComponent().getClassName());
		ViewMapTrend trendMap = start(ViewMapTrend.class, next);
		assertEquals("Trend Location", text(trendMap, R.id.login_header_text));
		GoogleMap m = map(trendMap, R.id.map);
		assertEquals("#MumbaiRains", m.getMarkers().get(0).getTitle());
		assertEquals(72.8777, m.getCameraPosition().target.longitude, 1e-6);
		// The camera must sit on the trend's longitude at zoom 12 exactly.
		assertEquals(12f, m.getCameraPosition().zoom, 0f);

		// the report button hands the trend to the report screen, which sends trend_report_json
		tw.findViewById(R.id.viewhook_btn_report).performClick();
		// The report screen is started from the Intent that the report button launched.
		ReportActivity report = start(ReportActivity.class, nextStarted(tw));
		((android.widget.EditText) report.findViewById(R.id.report_edit_username)).setText("Not a trend");
		report.findViewById(R.id.report_btn_send).performClick();
		// The report is sent asynchronously, so the test waits until Store.trendReports holds a
		// record for this trend.
		assertTrue(waitFor(() -> Store.find(Store.trendReports, "trend-id", "tw-101") != null));
		assertEquals("Not a trend", Store.find(Store.trendReports, "trend-id", "tw-101").s("comment"));
	}

	@Test
	public void foursquareAndYahooTrendsShowTheirDetails() {
		login("Ned");
		ViewFoursquareActivity fs = start(ViewFoursquareActivity.class, new Intent().putExtra("FOURID", "fs-301"));
		assertTrue(waitFor(() -> text(fs, R.id.foursquare_text_title).equals("Leopold Cafe")));
		assertTrue(texts(fs.findViewById(R.id.foursquare_tablelayoutdynamic), new ArrayList<>())
				.contains("colabawalker said: Try the cold coffee"));
		// The Foursquare map places its marker at the venue's latitude.
		assertEquals(18.9226, map(fs, R.id.foursquare_map).getMarkers().get(0).getPosition().latitude, 1e-6);

		YahooActivity yh = start(YahooActivity.class, new Intent().putExtra("YAHOOID", "yh-201"));
		assertTrue(waitFor(() -> text(yh, R.id.yahhodet_text_title).equals("Gateway of India light show")));
		assertEquals("Mumbai citywide trend", text(yh, R.id.yahhodet_text_location));
		// The Yahoo description is shown in a WebView through loadDataWithBaseURL, which keeps its
		// bold markup.
		assertTrue(shadowOf((WebView) yh.findViewById(R.id.yahhodet_txt_description)).getLastLoadDataWithBaseURL().data
				.contains("<b>light show</b>"));
		assertEquals(View.VISIBLE, yh.findViewById(R.id.yahhodet_scroll_stickyview).getVisibility());
	}

	@Test
	public void shareToALinkedNetworkIsRecorded() {
		// Both networks are marked as linked on the server record, so sharing goes ahead without
		// asking to link.
		Rec me = login("Ola").with("facebook-linked", "1").with("twitter-linked", "1");
		ViewTwitterActivity tw = start(ViewTwitterActivity.class, new Intent().putExtra("TWEETID", "tw-102"));
		assertTrue(waitFor(() -> text(tw, R.id.twitter_text_title).equals("#WankhedeFinal")));
		tw.findViewById(R.id.trends_btn_share).performClick();
		((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.ll_fbpost).performClick();
		assertEquals("Trend shared on Facebook.", shadowOf(alert()).getMessage().toString());
		Rec s = Store.find(Store.trendShares, "account-id", me.s("account-id"));
		assertEquals("tw-102", s.s("trend-id"));
		assertEquals("1", s.s("action"));

		// the Foursquare dialog sends its request too
		ShadowAlertDialog.reset();
		ViewFoursquareActivity fs = start(ViewFoursquareActivity.class, new Intent().putExtra("FOURID", "fs-311"));
		// The Foursquare share dialog is built directly; its Twitter row records action "2".
		new FoursquareShareTrendsDialog(fs, "fs-311", "Email this Hook").findViewById(R.id.ll_twitpost).performClick();
		assertEquals("Trend shared on Twitter.", shadowOf(alert()).getMessage().toString());
		assertTrue(Store.trendShares.stream().anyMatch(r -> r.s("trend-id").equals("fs-311") && r.s("action").equals("2")));
	}

	@Test
	public void shareToAnUnlinkedNetworkOffersToLinkIt() {
		login("Pam");
		YahooActivity yh = start(YahooActivity.class, new Intent().putExtra("YAHOOID", "yh-221"));
		assertTrue(waitFor(() -> text(yh, R.id.yahhodet_text_title).equals("Thames river festival")));
		int before = Store.trendShares.size();
		// Twitter is not linked for this account, so the Twitter row asks to link it and sends
		// nothing.
		new YahooShareTrendsDialog(yh, "yh-221", "Email this Hook").findViewById(R.id.ll_twitpost).performClick();
		AlertDialog ask = alert();
		assertEquals("Your Twitter account is not linked. Do you want to link it now?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Agreeing opens ToolTwitter, and the unchanged share count shows that nothing was
		// recorded.
		assertEquals(ToolTwitter.class.getName(), nextStarted(yh).getComponent().getClassName());
		assertEquals(before, Store.trendShares.size());
	}

	@Test
	public void emailShareSendsTheAddresses() {
		Rec me = login("Rex");
		ArrayList<String> picked = new ArrayList<>(List.of("ann@mail.example", "bob@mail.example"));
		ShareTrendActivity share = start(ShareTrendActivity.class,
				new Intent().putExtra("TRENDID", "yh-201").putStringArrayListExtra("EMAIL", picked));
		// The picked addresses are joined with ", " in the address field.
		assertEquals("ann@mail.example, bob@mail.example", text(share, R.id.share_edit_user_email));
		share.findViewById(R.id.share_btn_send).performClick();
		assertTrue(waitFor(share::isFinishing));
		Rec s = Store.find(Store.trendShares, "account-id", me.s("account-id"));
		assertEquals("0", s.s("action"));
		// The email share stores action "0" with the addresses as shown.
		assertEquals("ann@mail.example, bob@mail.example", s.s("addresses"));
	}

	@Test
	public void typeSwitchedOffHidesThoseTrends() {
		login("Sam");
		GlobalData g = (GlobalData) RuntimeEnvironment.getApplication();
		// Each pair names a trend type and whether it is shown; with twitter at "0", only 4 of the
		// 7 trends remain.
		g.setTrendType(new String[][] { { "twitter", "0" }, { "yahoo", "1" }, { "foursquare", "1" } });
		HooksActivity hooks = start(HooksActivity.class, new Intent().putExtra("NEARME", "7"));
		GridView grid = ((PullToRefreshStaggeredGridView) hooks.findViewById(R.id.hooks_list_hook)).getRefreshableView();
		assertTrue(waitFor(() -> grid.getAdapter() instanceof TrendsArrayAdapter && grid.getAdapter().getCount() == 4));
		for (int i = 0; i < 4; i++) {
			assertFalse(((TrendItem) grid.getAdapter().getItem(i)).getType().equals("twitter"));
		}
	}

	@Test
	public void trendWebPageLoadsTheTrendUrl() {
		TrendWebActivity web = start(TrendWebActivity.class, new Intent().putExtra("TRENDURL", "https://news.example/t"));
		assertEquals("Trend", text(web, R.id.wiki_header_text));
		// TrendWebActivity loads the TRENDURL extra exactly as it was given, under the header
		// "Trend".
		assertEquals("https://news.example/t", shadowOf((WebView) web.findViewById(R.id.wiki_webview)).getLastLoadedUrl());
	}
}
