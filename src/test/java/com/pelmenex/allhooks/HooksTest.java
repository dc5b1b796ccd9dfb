/*
 * Drives HooksActivity under Robolectric against the test server, and checks what reaches the
 * list, the map and the started intents. Each test logs in, sets a position with at(), adds hooks
 * through MapFixture helpers, opens the activity in a mode given as a string, and polls with
 * waitFor until the loaded titles or markers match. Robolectric's shadow MapFixture.NoGeocoder is
 * installed for the whole class.
 */
package com.pelmenex.allhooks;

import static com.pelmenex.allhooks.MapFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.pelmenex.AppTestBase;
import com.pelmenex.cluster.ClusterDetail;
import com.pelmenex.cluster.ClusterDetailList;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.welcome.R;
import com.rallarix.pulltorefresh_gridview.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.Store.Rec;

/** The hooks list in its modes, the map's pins, clusters and filters, the map's place search. */
@Config(shadows = MapFixture.NoGeocoder.class)
public class HooksTest extends AppTestBase {

	/**
	 * One set of hooks seen in several modes: the assertions fix that mode "2" shows both
	 * accounts' hooks but not the one stored with security-type 0, mode "3" only the login's own,
	 * mode "6" nearer hooks first, and mode "5" only the one with featured 1.
	 */
	@Test
	public void listModesShowTheirHooksAndATapOpensTheHook() {
		Rec me = login("Ann"), eve = account("Eve");
		hook(me, "Ann harbour", 54.3, 10.1);
		Rec bridge = hook(eve, "Eve bridge", 54.3, 10.1);
		hook(eve, "Eve secret", 54.3, 10.1, "security-type", "0");
		hook(eve, "Eve fair", 54.3, 10.1, "featured", "1");
		HooksActivity all = open("2");
		// Only the first check in each mode waits; once one expected title has arrived, the other
		// asserts for that mode read the list as it stands.
		assertTrue(waitFor(() -> titles(all).contains("Eve bridge")));
		assertTrue(titles(all).containsAll(java.util.List.of("Ann harbour", "Eve fair")));
		assertFalse(titles(all).contains("Eve secret"));
		HooksActivity mine = open("3");
		assertTrue(waitFor(() -> titles(mine).contains("Ann harbour")));
		assertFalse(titles(mine).contains("Eve bridge"));
		at(54.3, 10.1);
		// The lighthouse at 54.5 lies 0.2° of latitude, about 22 km, north of the position set
		// just before, while the bridge sits on it, so the near list must put the lighthouse after
		// the bridge.
		hook(eve, "Eve lighthouse", 54.5, 10.1);
		HooksActivity near = open("6");
		assertTrue(waitFor(() -> titles(near).contains("Eve lighthouse")));
		assertTrue(titles(near).indexOf("Eve lighthouse") > titles(near).indexOf("Eve bridge"));
		HooksActivity featured = open("5");
		assertTrue(waitFor(() -> titles(featured).contains("Eve fair")));
		assertFalse(titles(featured).contains("Eve bridge"));

		// Mode "4" gets a full set of extras, with the bridge hook's guid under SEARCHNICKNAME;
		// its list must hold Eve bridge and not Ann harbour.
		HooksActivity byEve = open("4", "GROUPID", "", "CONTACTID", "", "NICKNAME", "", "SEARCHNICKNAME", bridge.s("guid"),
				"CATEGORYID", "-1", "LOCATETYPE", "0", "ADDRESS", "", "WIKI", "", "GOOGLE", "", "DISTANCE", "0", "SORTTYPE", "1",
				"VIEWTYPE", "1", "TAGS", "", "SECURITE", "5", "MAP", "0");
		assertTrue(waitFor(() -> titles(byEve).contains("Eve bridge")));
		assertFalse(titles(byEve).contains("Ann harbour"));
		// The map button switches the same activity to its map in place, checked through the
		// visibility of the map's parent view.
		byEve.findViewById(R.id.hooks_btn_map).performClick();
		assertEquals(View.VISIBLE, byEve.findViewById(R.id.parent_hooks_map_mapview).getVisibility());

		PullToRefreshStaggeredGridView grid = all.findViewById(R.id.hooks_list_hook);
		// The grid child's index is taken to equal the title's index in titles(all), so the tap
		// hits Eve bridge and its guid must arrive under HOOKID.
		grid.getRefreshableView().getChildAt(titles(all).indexOf("Eve bridge")).performClick();
		Intent next = shadowOf(all).getNextStartedActivity();
		assertEquals(ViewHookActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(bridge.s("guid"), next.getStringExtra("HOOKID"));
	}

	@Test
	public void trendsModeListsTrendsNearbyAndOpensTheTappedOne() {
		login("Tom");
		at(40.71, -74.0);
		// Mode "7" needs no hooks; its items come for the position set by at(), the header must
		// read "Trending", and tapping the first item must start an activity whose lowercased
		// class name contains that item's type.
		HooksActivity a = open("7");
		com.rallarix.gridview.GridView grid = ((PullToRefreshStaggeredGridView) a.findViewById(R.id.hooks_list_hook))
				.getRefreshableView();
		assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		assertEquals("Trending", ((android.widget.TextView) a.findViewById(R.id.hooks_headername)).getText().toString());
		com.pelmenex.trends.TrendItem first = (com.pelmenex.trends.TrendItem) grid.getAdapter().getItem(0);
		grid.getChildAt(0).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName().toLowerCase().contains(first.getType()));
	}

	@Test
	public void listPagesOnScrollWithoutRepeatingHooks() {
		Rec me = login("Pia");
		for (int i = 0; i < 30; i++) {
			hook(me, "Pia page " + i, 53.5, 10.0);
		}
		HooksActivity a = open("3");
		// With 30 hooks the first load stops at 25 items.
		assertTrue(waitFor(() -> a.listitem.size() == 25));
		// onScroll is called directly, with first visible 10, 10 visible and a total of 25, and
		// must fetch the remaining 5; the HashSet size of 30 proves no title came twice.
		a.onScroll(((PullToRefreshStaggeredGridView) a.findViewById(R.id.hooks_list_hook)).getRefreshableView(), 10, 10, 25);
		assertTrue(waitFor(() -> a.listitem.size() == 30));
		assertEquals(30, new java.util.HashSet<String>(titles(a)).size());
		assertTrue(titles(a).contains("Pia page 0"));
	}

	@Test
	public void mapShowsPinsNearTheCameraAndATapOpensThemOrTheirCluster() {
		Rec me = login("Max"), eve = account("Eve");
		at(51.2, 6.7);
		Rec mine = hook(me, "Max square", 51.2, 6.7);
		Rec hers = hook(eve, "Eve square", 51.2, 6.7);
		Rec tower = hook(me, "Max tower", 51.203, 6.7);
		hook(eve, "Eve far away", 56.2, 6.7);
		HooksActivity a = open("1", "MAP", "1");
		GoogleMap map = map(a);
		// The two square hooks share a spot and show as one "2 pins" marker, Max tower 0.003°
		// north, about 330 m, stands alone, and the hook 5° north is not loaded, so there are
		// exactly 2 markers.
		assertTrue(waitFor(() -> marker(map, "Max tower") != null && marker(map, "2 pins") != null));
		assertNull(marker(map, "Eve far away"));
		assertEquals(2, map.getMarkers().size());

		// a key other than back keeps the points, so the pin load after a move shows each pin once,
		// and a title with an entity in it whole
		hook(eve, "Eve & Ada bridge", 51.197, 6.7);
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// Moving to 51.202 at the same zoom forces a pin load; 3 markers are the cluster, Max
		// tower and the new bridge hook 0.003° south.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.202, 6.7), map.getCameraPosition().zoom));
		assertTrue(waitFor(() -> marker(map, "Eve & Ada bridge") != null));
		assertNotNull(marker(map, "Max tower"));
		assertEquals(3, map.getMarkers().size());

		map.performInfoWindowClick(marker(map, "Max tower"));
		// An info window tap starts the hook for a result, so it is read with
		// getNextStartedActivityForResult, while the cluster tap below starts its list without
		// one.
		Intent hook = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ViewHookActivity.class.getName(), hook.getComponent().getClassName());
		assertEquals(tower.s("guid"), hook.getStringExtra("HOOKID"));

		map.performMarkerClick(marker(map, "2 pins"));
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(ClusterDetailList.class.getName(), list.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		HashMap<String, ArrayList<ClusterDetail>> detail = (HashMap<String, ArrayList<ClusterDetail>>) list
				.getSerializableExtra("ListDetail");
		// As the asserts fix, ListDetail puts the login's own hook under HOOK1 and the other
		// account's under HOOK, each a list of ClusterDetail.
		assertEquals(mine.s("guid"), detail.get("HOOK1").get(0).getId());
		assertEquals(hers.s("guid"), detail.get("HOOK").get(0).getId());
		// Started with that same intent, ClusterDetailList must show one pager page per clustered
		// hook, 2 here.
		ClusterDetailList pages = start(ClusterDetailList.class, list);
		android.support.v4.view.ViewPager pager = pages.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
	}

	/**
	 * The two hooks lie 0.0014° of longitude apart, about 104 m at latitude 48.1, and form one
	 * cluster at the opening zoom; a tap on it must raise the zoom until both stand as their own
	 * markers, and must start no activity.
	 */
	@Test
	public void clusterTapZoomsInUntilItsPinsPart() {
		Rec me = login("Zoe");
		at(48.1, 11.5);
		hook(me, "Zoe gate", 48.1, 11.5);
		hook(me, "Zoe fountain", 48.1, 11.5014);
		HooksActivity a = open("1", "MAP", "1");
		GoogleMap map = map(a);
		assertTrue(waitFor(() -> marker(map, "2 pins") != null));
		float zoom = map.getCameraPosition().zoom;
		map.performMarkerClick(marker(map, "2 pins"));
		assertTrue(waitFor(() -> marker(map, "Zoe gate") != null && marker(map, "Zoe fountain") != null));
		assertTrue(map.getCameraPosition().zoom > zoom);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void drawerTogglesAddAndRemovePinTypes() {
		Rec me = login("Kim");
		at(40.7484, -73.9857);
		hook(me, "Kim rooftop", 40.7524, -73.9857);
		HooksActivity a = open("1", "MAP", "1");
		GoogleMap map = map(a);
		assertTrue(waitFor(() -> marker(map, "Kim rooftop") != null));
		// Before any toggle only hook pins load, so the named place has no marker yet.
		assertNull(marker(map, "Empire State Building"));
		ListView drawer = a.findViewById(R.id.mhooks_menu_listview);
		// getView builds drawer row 5 afresh; its ToggleButton carries id 5, as row 0's carries id
		// 0, and clicking them turns those pin types on or off.
		View wiki = drawer.getAdapter().getView(5, null, drawer);
		((ToggleButton) wiki.findViewById(5)).performClick();
		assertTrue(waitFor(() -> marker(map, "Empire State Building") != null));
		View hooks = drawer.getAdapter().getView(0, null, drawer);
		((ToggleButton) hooks.findViewById(0)).performClick();
		// After row 0's toggle the hook pin goes, while the row 5 pin stays.
		assertTrue(waitFor(() -> marker(map, "Kim rooftop") == null));
		assertNotNull(marker(map, "Empire State Building"));
	}

	/** Own pins, after their hooks were viewed and left, still open them and stand once through pin loads, which add later hooks. */
	@Test
	public void ownPinsKeepOpeningTheirHooksAfterTheyWereViewed() {
		Rec me = login("Ola");
		at(40.7484, -73.9857);
		Rec mine = hook(me, "Ola rooftop", 40.7524, -73.9857);
		hook(me, "Ola bench", 40.7484, -73.9790);
		HooksActivity a = open("1", "MAP", "1");
		GoogleMap map = map(a);
		assertTrue(waitFor(() -> marker(map, "Ola rooftop") != null && marker(map, "Ola bench") != null));
		// Rooftop twice and bench once: each pass opens the hook from its pin, waits for its
		// title, backs out and hands the result back to the map activity.
		for (String title : java.util.List.of("Ola rooftop", "Ola rooftop", "Ola bench")) {
			map.performInfoWindowClick(marker(map, title));
			Intent toHook = shadowOf(a).getNextStartedActivityForResult().intent;
			ViewHookActivity hook = start(ViewHookActivity.class, toHook);
			assertTrue(waitFor(() -> ((TextView) hook.findViewById(R.id.viewdetail_text_title)).getText().toString().equals(title)));
			hook.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The two activities were started separately under Robolectric, so the hook's result
			// code and intent are handed back by hand.
			shadowOf(a).receiveResult(toHook, shadowOf(hook).getResultCode(), shadowOf(hook).getResultIntent());
		}
		map.performInfoWindowClick(marker(map, "Ola rooftop"));
		assertEquals(mine.s("guid"), shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("HOOKID"));
		ListView drawer = a.findViewById(R.id.mhooks_menu_listview);
		ToggleButton wiki = drawer.getAdapter().getView(5, null, drawer).findViewById(5);
		wiki.performClick(); // Wiki pins on: a pin load
		assertTrue(waitFor(() -> marker(map, "Empire State Building") != null));
		// A hook added after the last load can only show through a later pin load, which the
		// off-and-on toggle forces.
		hook(account("Eve"), "Eve mural", 40.7440, -73.9870);
		wiki.performClick();
		wiki.performClick(); // off and on again: another
		assertTrue(waitFor(() -> marker(map, "Eve mural") != null));
		assertNotNull(marker(map, "Ola rooftop"));
		assertNotNull(marker(map, "Ola bench"));
	}

	@Test
	public void mapSearchMovesTheCameraToThePlace() {
		login("Lea");
		at(52.52, 13.405);
		HooksActivity a = open("1", "MAP", "1");
		GoogleMap map = map(a);
		a.findViewById(R.id.btn_map_search).performClick();
		EditText box = a.findViewById(R.id.maps_search_bar);
		box.setText("Paris");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The camera target is checked to 0.001° per axis, about 110 m of latitude.
		assertTrue(waitFor(() -> Math.abs(map.getCameraPosition().target.latitude - 48.8566) < 0.001));
		assertEquals(2.3522, map.getCameraPosition().target.longitude, 0.001);

		// a place the geocoder can't find leaves the map where it was; after such a trends search the map opens at the device
		box.setText("Nowhere at all");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The emptied box marks the failed search as done; the camera must still be at the earlier
		// result.
		assertTrue(waitFor(() -> box.getText().length() == 0));
		assertEquals(48.8566, map.getCameraPosition().target.latitude, 0.001);
		HooksActivity trends = open("7");
		EditText search = trends.findViewById(R.id.hooks_search_bar);
		search.setText("Nowhere at all");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(waitFor(() -> search.getText().length() == 0));
		trends.findViewById(R.id.hooks_btn_map).performClick();
		// map(trends) reads the trends activity's own map, so 52.52 comes from at(), not from the
		// Paris search made in the other activity.
		assertEquals(52.52, map(trends).getCameraPosition().target.latitude, 0.001);
	}
}
