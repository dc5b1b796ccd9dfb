/*
 * Seeds Store with hooks that differ in owner, security-type and position, then runs MyReceiver,
 * MyAlarmService and the category download directly through Robolectric shadows. Each test idles
 * the main looper so queued broadcasts run before it reads the started service, and polls
 * GlobalData with waitFor for results that arrive later. The static hook builder is shared with
 * DashBoardActivityTest.
 */
package com.pelmenex.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelmenex.AppTestBase;
import com.pelmenex.allhooks.PinItem;
import com.pelmenex.util.CallCategoryAndGroup;
import com.pelmenex.util.GlobalData;
import com.pelmenex.welcome.MyAlarmService;
import com.pelmenex.welcome.MyReceiver;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

/**
 * After login: categories and templates (listcats) into GlobalData, the hourly alarm to MyReceiver, and
 * MyAlarmService filling GlobalData with the cached pins (list-cached-hooks).
 */
public class DashboardCacheTest extends AppTestBase {

	/**
	 * Builds a hook at longitude 2.35 with a per-title image URL, the owner's nickname_xx as owner
	 * and the given security-type and latitude; it appends the hook under the Store lock and
	 * returns that same object, so later with() or put() calls change the stored hook.
	 */
	static Rec hook(Rec owner, String title, String security, String lat) {
		Rec h = new Rec().with("guid", Store.newGuid()).with("entry-id", Store.newId()).with("title", title)
				.with("body", title + " text").with("latitude", lat).with("longitude", "2.35")
				.with("icon-url", "http://img.example/" + title + ".png").with("owner", owner.s("nickname_xx"))
				.with("account-id", owner.s("account-id")).with("security-type", security)
				.with("create-time", String.valueOf(System.currentTimeMillis()));
		synchronized (Store.class) {
			Store.hooks.add(h);
		}
		return h;
	}

	@Test
	public void receiverStartsServiceThatCachesVisiblePins() {
		Rec me = login("pinme");
		Rec other = Accounts.add("pinother", "po@mail.example", "x", "Bo", "Ka", "bo");
		Rec mine = hook(me, "MinePrivate", "0", "48.85");
		Rec open = hook(other, "OtherPublic", "1", "48.86");
		Rec hidden = hook(other, "OtherPrivate", "0", "48.87");
		// NoPlace has an empty latitude and must be left out of the cached pins, like the other
		// account's security-type "0" hook.
		Rec nowhere = hook(other, "NoPlace", "1", "");
		Application app = RuntimeEnvironment.getApplication();

		// An explicit broadcast to MyReceiver; idling the main looper delivers it, and the
		// receiver must start MyAlarmService.
		app.sendBroadcast(new Intent(app, MyReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyAlarmService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the recorded intent is used to create and
		// start MyAlarmService by hand, with startId 1.
		Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1);

		GlobalData g = (GlobalData) app;
		ArrayList<String> ids = new ArrayList<String>();
		// Rebuilds ids on each poll as "guid/icon" strings, until at least one pin is cached.
		assertTrue(waitFor(() -> {
			ids.clear();
			for (PinItem p : g.getCacheallpins()) {
				ids.add(p.getId() + "/" + p.getIcon());
			}
			return !ids.isEmpty();
		}));
		// The own hook must carry icon pelmenex2 and the other account's public hook pelmenex; the
		// hidden and placeless hooks must not appear at all.
		assertTrue(ids.contains(mine.s("guid") + "/pelmenex2"));
		assertTrue(ids.contains(open.s("guid") + "/pelmenex"));
		assertFalse(ids.toString().contains(hidden.s("guid")) || ids.toString().contains(nowhere.s("guid")));
		assertTrue(new File(app.getFilesDir(), "hooks.txt").length() > 0);
	}

	@Test
	public void categoriesAfterLoginReachGlobalDataAndTheAlarmStartsThePinCache() throws Exception {
		login("catme");
		Application app = RuntimeEnvironment.getApplication();
		GlobalData g = (GlobalData) app;
		new CallCategoryAndGroup(app);
		assertTrue(waitFor(() -> g.getYelpCategoryList().size() > 0));
		assertTrue(new File(app.getFilesDir(), "Category.txt").length() > 0);
		// Expects 7 categories with "Food and Drink" first, 2 data templates in the template at
		// index 1 starting with "Event Start", and "548" as the first Yelp category id.
		assertEquals(7, g.getCategoryListArray().size());
		assertEquals("Food and Drink", g.getCategoryListArray().get(0).getName());
		assertEquals(2, g.getTemplateListArray().get(1).getDataTemplates().size());
		assertEquals("Event Start", g.getTemplateListArray().get(1).getDataTemplates().get(0).getTemplateItemTitle());
		assertEquals("548", g.getYelpCategoryList().get(0).getId());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The next scheduled alarm must repeat hourly; sending its PendingIntent and idling the
		// looper must start MyAlarmService.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull(service);
		assertEquals(MyAlarmService.class.getName(), service.getComponent().getClassName());
	}
}
