package com.pelmenex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.pelmenex.help.HelpViewActivity;
import com.pelmenex.tools.ToolFB;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

public class LoginTest extends AccountTestBase {

	@Test
	public void rightPasswordStoresTheSessionAndTheNextStartGoesStraightOn() throws Exception {
		Rec account = Accounts.add("lena", "lena@mail.test", md5("secret"), "Lena", "Ost", "lena");
		// The screen must send a password matching the stored MD5 hex of "secret".
		Intent next = login("lena", "secret");
		// A first login goes to help, and the locally stored session guid maps to this account on
		// the server.
		assertEquals(HelpViewActivity.class.getName(), className(next));
		String guid = db().getSessionGuid();
		assertEquals(account.s("account-id"), db().getAccountId());
		assertEquals(account.s("account-id"), Store.sessions.get(guid));
		assertTrue(db().isFirstLogin());

		// The next start finds the stored session and goes straight to the dashboard, with the
		// guid unchanged.
		next = nextStarted(start(SplashActivity.class, new Intent()));
		assertEquals(DashBoardActivity.class.getName(), className(next));
		assertEquals(guid, db().getSessionGuid());
	}

	@Test
	public void helpOpensOnTheFirstLoginOfARunThenTheDashboard() throws Exception {
		// first-time-login of 0 and fstInstallation false rule out first use, yet help still opens
		// on the run's first login.
		Accounts.add("mark", "mark@mail.test", md5("pw1"), "Mark", "Ito", "mark").put("first-time-login", "0");
		LoginActivity.fstInstallation = false;
		// Logging in by email instead of nickname must work too.
		assertEquals(HelpViewActivity.class.getName(), className(login("mark@mail.test", "pw1")));
		assertFalse(db().isFirstLogin());
		LoginActivity again = start(LoginActivity.class, new Intent()); // as after a logout
		// The second login in the same run goes to the dashboard.
		assertEquals(DashBoardActivity.class.getName(), className(login(again, "mark", "pw1")));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		Accounts.add("nora", "nora@mail.test", md5("right"), "Nora", "Lind", "nora");
		LoginActivity login = openLogin();
		EditText user = login.findViewById(R.id.login_edit_username), password = login.findViewById(R.id.login_edit_password);
		// Checks run in order before any request: the empty name is reported first, then the empty
		// password.
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("Please Enter Email or Nickname", shownMessage());
		user.setText("nora");
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("Please enter password", shownMessage());
		password.setText("wrong");
		login.findViewById(R.id.login_btn_login).performClick();
		// Only with both fields filled is a request made, so its failure is awaited.
		assertTrue(waitFor(() -> "Login failed".equals(shownMessage())));
		// A failed login clears the password field and stores no account id.
		assertEquals("", password.getText().toString());
		assertEquals("", db().getAccountId());
	}

	@Test
	public void facebookLoginCreatesTheAccountOnFirstUse() {
		Session.deviceUser = new GraphUser() {
			public String getFirstName() { return "Fay"; }
			public String getLastName() { return "Book"; }
			public String getUsername() { return "fay.book"; }
			public Map<String, Object> asMap() { return Map.of("email", "fay@mail.test"); }
		};
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_btn_facebook).performClick();
		assertEquals(HelpViewActivity.class.getName(), className(nextStarted(login)));
		Rec account = Store.find(Store.accounts, "email", "fay@mail.test");
		// The Facebook username becomes the new account's nickname, and the stored Facebook token
		// is "1".
		assertEquals("fay.book", account.s("nickname_xx"));
		assertEquals(account.s("account-id"), db().getAccountId());
		assertEquals("1", db().getFacebookAccessToken());
	}

	/** After a login the stopped login screen takes no part in a later Facebook link: no second login, same stored name. */
	@Test
	public void facebookLinkAfterLoginLeavesTheLoginScreenAlone() throws Exception {
		Accounts.add("owen", "owen@mail.test", md5("pw"), "Owen", "Hart", "owen");
		// Built with a controller rather than start so the screen can be paused and stopped after
		// the login, as when another screen is in front.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, nextStarted(start(SplashActivity.class, new Intent()))).setup();
		login(login.get(), "owen", "pw");
		login.pause().stop();
		Session.deviceUser = new GraphUser() {
			public String getFirstName() { return "Owen"; }
			public String getLastName() { return "Hart"; }
			public String getUsername() { return "owen.fb"; }
			public Map<String, Object> asMap() { return Map.of("email", "owen@mail.test"); }
		};
		ToolFB link = start(ToolFB.class, new Intent());
		link.findViewById(R.id.terms_btn_go).performClick();
		assertTrue(waitFor(link::isFinishing));
		assertEquals("owen", db().getUserNameOrEmail());
		assertNull(shadowOf(login.get()).getNextStartedActivity());
	}
}
