package com.pelmenex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.pelmenex.tools.ShareWithActivity;
import com.pelmenex.tools.ToolsActivity;
import com.pelmenex.util.GlobalData;
import com.pelmenex.viewhook.ViewHookActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

public class GcmTest extends AccountTestBase {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** GCM hands the intents the app asked for to its GCMIntentService. */
	static void deliverToService(GCMIntentService service) {
		Intent intent;
		// Drains every started service intent, checking that each targets GCMIntentService before
		// it is run.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
			handle(service, intent);
		}
	}

	/** Starts the intent on the service and waits until its worker thread has handled it. */
	static void handle(GCMIntentService service, Intent intent) {
		// An IntentService queues the intent for its worker thread; flags 0 and start id 1 are
		// enough for a single intent.
		service.onStartCommand(intent, 0, 1);
		// Idling the shadow of IntentService's private worker looper runs the queued
		// onHandleIntent before handle returns.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
	}

	static GCMIntentService service() {
		return Robolectric.buildService(GCMIntentService.class).create().get();
	}

	/**
	 * Checks every broadcast sent so far, so it answers "ever sent", not "last sent"; a null
	 * message matches on the action alone.
	 */
	static boolean broadcast(String action, String message) {
		return shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction())
				&& (message == null || message.equals(i.getStringExtra("message"))));
	}

	/**
	 * The guid is "H-" plus hookId, so push("77", ...) gives H-77, the key notifications are
	 * grouped and opened under; the user ids are fixed.
	 */
	static Intent push(String hookId, String message) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.pelmenex.welcome")
				.putExtra("message", message).putExtra("to-user-id", "1").putExtra("from-user-id", "2")
				.putExtra("hook-id", hookId).putExtra("notification-type", "comment").putExtra("is-own-hook", "self")
				.putExtra("hook-guid", "H-" + hookId);
	}

	@Test
	public void theLoginScreenRegistersWithGcmAndTheLoginCarriesTheId() throws Exception {
		Rec account = Accounts.add("gina", "gina@mail.test", md5("pw"), "Gina", "Roth", "gina");
		LoginActivity login = openLogin();
		String regId = GCMRegistrar.getRegistrationId(app());
		assertFalse(regId.isEmpty());
		// The app marks itself registered on its server only after the queued registration intent
		// is handled, and does so later, hence waitFor.
		deliverToService(service());
		assertTrue(waitFor(() -> GCMRegistrar.isRegisteredOnServer(app())));
		assertEquals(regId, db().getReg_id());
		assertTrue(broadcast("com.google.android.gcm.demo.app.DISPLAY_MESSAGE", app().getString(R.string.gcm_registered)));
		// The login request must carry the same id, which the server keeps as the account's
		// reg-id.
		login(login, "gina", "pw");
		assertEquals(regId, account.s("reg-id"));
	}

	@Test
	public void aPushAddsTheNotificationAndOpensItsHook() {
		shadowOf(app()).grantPermissions("com.google.android.c2dm.permission.SEND"); // held by GCM, the sender
		app().sendBroadcast(push("77", "Sam commented on your hook"));
		// The always-true condition only gives the pending broadcast time to reach the receiver,
		// which starts the service intent drained next.
		waitFor(() -> true);
		deliverToService(service());
		assertTrue(broadcast("DISPLAY_LISTBADGE_ACTION", null));
		assertTrue(broadcast("DISPLAY_BADGE_ACTION", null));
		GlobalData gdata = (GlobalData) app();
		// Notifications are grouped by hook guid, so H-77's list holds this one message.
		assertEquals("Sam commented on your hook", gdata.getNotifications().get("H-77").get(0).getMessage());
		// The system notification's id is the numeric hook id, 77, and its tap intent opens
		// ViewHookActivity with the guid under HOOKID.
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
		assertNotNull(n);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ViewHookActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("H-77", open.getStringExtra("HOOKID"));
	}

	@Test
	public void eachHookKeepsOnlyItsOwnNotifications() {
		GCMIntentService service = service();
		// These pushes bypass the receiver; hooks 1, 2, 1 give three badge broadcasts but two
		// entries for H-1 and one for H-2.
		for (Intent push : List.of(push("1", "a"), push("2", "b"), push("1", "c"))) {
			handle(service, push);
		}
		GlobalData gdata = (GlobalData) app();
		assertEquals(3, shadowOf(app()).getBroadcastIntents().stream().filter(i -> "DISPLAY_BADGE_ACTION".equals(i.getAction())).count());
		assertEquals(1, gdata.getNotifications().get("H-2").size());
		assertEquals(2, gdata.getNotifications().get("H-1").size());
	}

	@Test
	public void logoutEndsTheSessionAndUnregistersTheDevice() throws Exception {
		Rec account = Accounts.add("olaf", "olaf@mail.test", md5("pw"), "Olaf", "Nyl", "olaf");
		LoginActivity login = openLogin();
		deliverToService(service());
		assertTrue(waitFor(() -> GCMRegistrar.isRegisteredOnServer(app())));
		login(login, "olaf", "pw");
		assertFalse(account.s("reg-id").isEmpty());
		String guid = db().getSessionGuid();
		// Set away from its default so the test can see logout reset it to Everyone.
		ShareWithActivity.sharetempValue = "Only Me";

		ToolsActivity tools = start(ToolsActivity.class, new Intent().setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		tools.findViewById(R.id.tools_btn_logout).performClick();
		assertTrue(waitFor(tools::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
		// Logout must blank, not remove, both the server's session entry and the local guid.
		assertEquals("", Store.sessions.get(guid));
		assertEquals("", db().getSessionGuid());
		assertEquals("Everyone", ShareWithActivity.sharetempValue);
		// Unregistering clears both the stored id and the on-server flag, and blanks the reg-id
		// the server holds for the account.
		assertEquals("", GCMRegistrar.getRegistrationId(app()));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app()));
		assertEquals("", account.s("reg-id"));
	}
}
