package com.pelmenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.PelmeNexDatabaseHandler;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.Server;
import standin.Store;
import standin.Store.Rec;

/** Runs the app under Robolectric against the stand-in server, as a device would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		Server.start();
	}

	/** An empty server, and what a device has and Robolectric leaves unset: an ANDROID_ID and the app's signature. */
	@Before
	public void setUpDevice() {
		Store.clear();
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3b9c2f1e8d7a6b50");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820122300d06092a864886f70d01010105000382010f00") };
	}

	/** Runs the main looper and lets background requests finish until cond holds (10 s at most). */
	public static boolean waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Waits for the activity to start another one and returns that intent (null if none). */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A new account in the stand-in (username and email unique, password "x"). */
	public static Rec account(String nick) {
		String n = nick + Store.newId();
		return Accounts.add(n, n + "@mail.example", "x", nick, "Test", nick);
	}

	/** A new account whose session the app holds, as the login stores it: session guid and account id. */
	public static Rec login(String nick) {
		Rec a = account(nick);
		String guid = Store.newGuid();
		synchronized (Store.class) {
			Store.sessions.put(guid, a.s("account-id"));
		}
		Application app = RuntimeEnvironment.getApplication();
		new PelmeNexDatabaseHandler(app).addPersonalInfo();
		DatabaseItem db = new DatabaseItem(app);
		db.setAccountId(a.s("account-id"));
		db.setSessionGuid(guid);
		return a;
	}
}
