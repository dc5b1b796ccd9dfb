package com.pelmenex.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.Session;
import com.pelmenex.AppTestBase;
import com.pelmenex.database.DatabaseItem;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account screens' tests: the start up to the login screen, the login. */
public abstract class AccountTestBase extends AppTestBase {

	@After
	public void noFacebookAccount() {
		Session.deviceUser = null;
		Session.setActiveSession(null);
	}

	static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes())));
	}

	static DatabaseItem db() {
		return new DatabaseItem(RuntimeEnvironment.getApplication());
	}

	static String shownMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The app's start with no stored session: Splash asks for a session and opens the login screen. */
	static LoginActivity openLogin() {
		Intent next = nextStarted(start(SplashActivity.class, new Intent()));
		assertEquals(LoginActivity.class.getName(), className(next));
		return start(LoginActivity.class, next);
	}

	/** Logs in through the login screen and returns the screen it opens. */
	static Intent login(String user, String password) {
		return login(openLogin(), user, password);
	}

	static Intent login(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.login_edit_username)).setText(user);
		((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		return nextStarted(login);
	}
}
