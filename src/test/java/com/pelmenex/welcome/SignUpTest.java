/*
 * Tests sign-up from the login screen through the terms page to the new-user form. A successful
 * sign-up creates the account and logs it in, while bad fields and a taken email are refused. fill
 * types the six fields in form order, first name to password confirmation, then taps sign up. The
 * request is sent only after the tests press the confirmation dialog's positive button.
 */
package com.pelmenex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelmenex.help.HelpViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

public class SignUpTest extends AccountTestBase {

	/** Login "sign up" -> the terms -> "agree" -> the new-user screen. */
	static NewUserActivity openNewUser() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_btn_singup).performClick();
		TermsActivity terms = start(TermsActivity.class, nextStarted(login));
		WebView web = terms.findViewById(R.id.termswebview);
		// The terms text reaches the WebView later, so the test polls until data is loaded, then
		// checks its heading.
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("PelmeNex Terms of Use"));
		terms.findViewById(R.id.terms_btn_agree).performClick();
		return start(NewUserActivity.class, nextStarted(terms));
	}

	/**
	 * values needs at least six entries in the order of ids; fewer throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static void fill(NewUserActivity screen, String... values) {
		int[] ids = { R.id.newuser_edit_fname, R.id.newuser_edit_lname, R.id.newuser_edit_nickname,
				R.id.newuser_edit_email, R.id.newuser_edit_password, R.id.newuser_edit_conform };
		for (int i = 0; i < ids.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(values[i]);
		}
		screen.findViewById(R.id.newuser_btn_signup).performClick();
	}

	@Test
	public void signUpCreatesTheAccountAndLogsItIn() throws Exception {
		NewUserActivity screen = openNewUser();
		fill(screen, "Ada", "Vale", "adav", "ada.vale@mail.test", "pass1", "pass1");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = nextStarted(screen);
		assertEquals(HelpViewActivity.class.getName(), className(next));
		Rec account = Store.find(Store.accounts, "email", "ada.vale@mail.test");
		assertEquals("adav", account.s("nickname_xx"));
		// The server keeps the MD5 hex of the password, as md5 computes it.
		assertEquals(md5("pass1"), account.s("password"));
		assertEquals(account.s("account-id"), db().getAccountId());
		assertTrue(db().isFirstLogin());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void fieldChecksAndATakenEmailAreRefused() throws Exception {
		Accounts.add("bo", "bo@mail.test", md5("x"), "Bo", "Berg", "bo");
		NewUserActivity screen = openNewUser();
		// Without a dot in its domain the email is refused before anything else, then unmatched
		// passwords are refused.
		fill(screen, "Bo", "Berg", "bo2", "bo@mail", "x", "x");
		assertEquals("Please Enter Valid Email Address", shownMessage());
		fill(screen, "Bo", "Berg", "bo2", "bo@mail.test", "x", "y");
		assertEquals("Password Not matched", shownMessage());
		fill(screen, "Bo", "Berg", "bo2", "bo@mail.test", "x", "x");
		// With valid fields the request is made, and the server's refusal of the taken email
		// arrives later as a toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> "An account with this email address already exists.".equals(ShadowToast.getTextOfLatestToast())));
		// No account is created under username bo2, the form stays open and no account id is
		// stored.
		assertNull(Store.find(Store.accounts, "username", "bo2"));
		assertFalse(screen.isFinishing());
		assertEquals("", db().getAccountId());
	}
}
