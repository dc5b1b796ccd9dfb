/*
 * Tests the new hook screen's links to other screens. The gallery and the camera fill its picture
 * grid, a tap opens the viewer, and the pictures are uploaded with the hook. A refused picture
 * upload is reported and then sent again with the next save. A place, a wiki entry and a video are
 * picked in their own screens and saved with the hook. The fixture's open and back play each child
 * screen and hand its result to the hook screen. Saved hooks are then read back from Store.
 */
package com.pelmenex.newhook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.FileCache;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Server;
import standin.Store;
import standin.Store.Rec;

/** Jobs 2 and 3: pictures from the gallery and the camera; a Yelp place, a Wikipedia entry, a YouTube video. */
public class NewHookLinksTest extends NewHookFixture {

	@Test
	public void picturesAreShownAndSentWithTheHook() throws Exception {
		login("Dan");
		NewHookActivity hook = newHook();
		pickPicture(hook);
		// A result code of -1 is RESULT_OK, and the camera hands back its bitmap in the "data"
		// extra.
		hook.findViewById(R.id.newhook_btn_camera).performClick();
		request = nextStarted(hook);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		shadowOf(hook).receiveResult(request, -1, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		GridView grid = hook.findViewById(R.id.newhook_grid_picture);
		// The grid holds the gallery picture at 0 and the camera picture at 1. The camera bitmap
		// has been written to a file, whose path the item keeps.
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(new File(((BitmapItem) grid.getAdapter().getItem(1)).getBmppath()).exists());

		// Tapping position 1 opens the viewer on that same picture, so the pager's current item is
		// 1 of 2.
		grid.performItemClick(null, 1, 0);
		PictureViewerActivity viewer = open(hook, PictureViewerActivity.class);
		// The viewer's pager is the first child of its content view.
		ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Two pictures");
		save(hook, R.id.btn_savepublish);
		Rec h = stored("Two pictures");
		// The pictures go up after the hook record is stored, so the count is polled.
		assertTrue(waitFor(() -> h.s("picture-count").equals("2")));
		// Each picture's tag on the server is its grid item's identifier, and its index is its
		// grid position.
		assertEquals(((BitmapItem) grid.getAdapter().getItem(0)).getIdentifier(), h.s("picture-tag-0"));
		assertEquals("1", h.s("picture-index-1"));
	}

	@Test
	public void galleryPictureReachesTheDashboardAndTheHookView() throws Exception {
		login("Fay");
		NewHookActivity hook = newHook();
		// The bytes of the picked file are kept, to compare with what the dashboard downloads
		// later.
		byte[] sent = Files.readAllBytes(pickPicture(hook).toPath());
		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Round trip");
		// a picture that the server refuses is reported, and goes up with the next save
		Server.Command store = Server.commands.get("store_json");
		// The handler wraps the original one: requests with action "4" get "Hook not found" and
		// all others pass through. The finally block restores the original even when the assertion
		// fails, so later saves and tests get normal answers.
		Server.commands.put("store_json", r -> r.x("action").equals("4") ? Server.message("Hook not found") : store.answer(r));
		try {
			save(hook, R.id.btn_savepublish);
			assertTrue(waitFor(() -> "Unable to upload the picture".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			Server.commands.put("store_json", store);
		}
		// This second save sends the picture that was refused.
		save(hook, R.id.btn_savepublish);
		Rec h = stored("Round trip");
		assertTrue(waitFor(() -> h.s("picture-count").equals("1")));
		String iconUrl;
		synchronized (Store.class) { // the upload sets the icon after the count, under this lock
			iconUrl = h.s("icon-url");
		}
		// the strip loads the hook's icon, its picture, from the server
		File icon = new FileCache(start(DashBoardActivity.class, new Intent())).getFile(iconUrl);
		// The file grows while it downloads, so its length is polled until it matches before the
		// bytes are compared.
		assertTrue(waitFor(() -> icon.length() == sent.length));
		assertArrayEquals(sent, Files.readAllBytes(icon.toPath()));
		ViewPager pager = start(ViewHookActivity.class, new Intent().putExtra("HOOKID", h.s("guid"))).findViewById(R.id.viewdetail_viewPager);
		// A width of 40 is that of the 40 by 30 bitmap pickPicture wrote. The check therefore
		// shows the view shows the uploaded picture.
		assertTrue(waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0).findViewById(R.id.hookdetail_imageview))
				.getDrawable() instanceof BitmapDrawable d && d.getBitmap().getWidth() == 40));
	}

	@Test
	public void yelpPlaceWikiEntryAndVideoAreLinked() {
		login("Eli");
		// the device is in New York: the hook's place, and what the lists are near
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The fix is set as the last known GPS location before the screen opens, because the
		// hook's position and the nearby lists come from it.
		here.setLatitude(40.7306);
		here.setLongitude(-74.0021);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		NewHookActivity hook = newHook();
		hook.findViewById(R.id.newhook_row_yelp).performClick();
		YelpCategoryActivity yelp = open(hook, YelpCategoryActivity.class);
		// The longitude reaches the place screen under the "LOGITUDE" key.
		assertEquals(-74.0021, request.getDoubleExtra("LOGITUDE", 0), 1e-6);
		ListView places = yelp.findViewById(R.id.yelp_list_yelpcategory);
		// The first two taps walk from category to subcategory, and the third picks a place from
		// the list that follows.
		tap(places, YelpCategoryItem::getYelpName, "Restaurants");
		tap(places, YelpCategoryItem::getYelpName, "Pizza");
		// listpois answers the pizza places near the hook only (not the one in Springfield)
		tap(places, YelpCategoryItem::getSearchYelpName, "Prince Street Pizza");
		// A count of 2 shows that the far place was left out of the results.
		assertEquals(2, places.getAdapter().getCount());
		back(hook, yelp);
		assertEquals("Prince Street Pizza", ((TextView) hook.findViewById(R.id.newhook_text_yelp)).getText().toString());

		hook.findViewById(R.id.newhook_row_wiki).performClick();
		WikiListActivity wiki = open(hook, WikiListActivity.class);
		ListView list = wiki.findViewById(R.id.wikipedia_list_wiki);
		tap(list, (Map<String, String> m) -> m.get("title"), "Times Square");
		// Back after viewing an entry leaves the wiki screen open, so it can search again.
		wiki.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		EditText search = wiki.findViewById(R.id.wikipedia_edit_search);
		// The search is fired from the field while it is the focused view.
		shadowOf(wiki).setCurrentFocus(search);
		search.setText("bridge");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The new search replaces the list with the single match.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		tap(list, (Map<String, String> m) -> m.get("title"), "Brooklyn Bridge");
		// Tapping an entry shows it in the web view, and the edit button then confirms it as the
		// choice.
		assertEquals(View.VISIBLE, wiki.findViewById(R.id.wikipedia_webview).getVisibility());
		wiki.findViewById(R.id.hooks_btn_editbtn).performClick();
		back(hook, wiki);
		assertEquals("Brooklyn Bridge", ((TextView) hook.findViewById(R.id.newhook_text_wiki)).getText().toString());

		hook.findViewById(R.id.newhook_row_youtube).performClick();
		YoutubeVideo video = open(hook, YoutubeVideo.class);
		// Loading a watch URL and pressing the web view's add button picks the video. As the saved
		// value shows, only its v parameter is kept, without the other query parameters.
		video.mWebView.loadUrl("https://m.youtube.com/watch?v=dQw4w9WgXcQ&feature=share");
		video.mWebView.buttonAdd().performClick();
		back(hook, video);

		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Pizza night");
		save(hook, R.id.btn_savedraft);
		Rec h = stored("Pizza night");
		// The ids are the ones the server gives the chosen place and entry. The latitude is that
		// of the GPS fix set above.
		assertEquals("78", h.s("poi-id"));
		assertEquals("Prince Street Pizza", h.s("poi-name"));
		assertEquals("45", h.s("wiki-id"));
		assertEquals("Brooklyn Bridge", h.s("wiki-name"));
		assertEquals("dQw4w9WgXcQ", h.s("system_youtube"));
		assertEquals("40.7306", h.s("latitude"));
	}
}
