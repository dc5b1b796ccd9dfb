/*
 * Tests the forgot-password screen. Each case opens a fresh screen through send, which types an
 * email and taps go. One test checks the server's answer for an unknown and a known address. The
 * other checks the local checks that turn away an empty or malformed address before any request.
 */
package com.pelmenex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Store.Rec;

public class ForgotpassTest extends AccountTestBase {

	private ForgotpassActivity send(String email) {
		ForgotpassActivity forgot = start(ForgotpassActivity.class, new Intent());
		((EditText) forgot.findViewById(R.id.forgotpass_edit_emailid)).setText(email);
		forgot.findViewById(R.id.forgotpass_btn_go).performClick();
		return forgot;
	}

	@Test
	public void knownEmailClosesTheScreenUnknownShowsTheServerMessage() {
		Rec account = Accounts.add("fpuser", "fp.user@mail.test", "x", "Fern", "Page", "fpuser");
		ForgotpassActivity unknown = send("nobody@mail.test");
		// The reply comes after the request, so the toast is polled for; the screen must stay open
		// for an unknown address.
		assertTrue(waitFor(() -> "There is no account with this email address.".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(unknown.isFinishing());

		ForgotpassActivity known = send("fp.user@mail.test");
		assertTrue(waitFor(known::isFinishing));
		assertEquals("sent", account.s("password-reset"));
	}

	@Test
	public void badEmailIsRefusedBeforeAnyRequest() {
		ForgotpassActivity forgot = send("");
		// These dialog messages appear at once, with no waiting; fp.user@mail, whose domain has no
		// dot, is refused too.
		assertEquals("Please Enter Email Address", shownMessage());
		((EditText) forgot.findViewById(R.id.forgotpass_edit_emailid)).setText("fp.user@mail");
		forgot.findViewById(R.id.forgotpass_btn_go).performClick();
		assertEquals("Please Enter Valid Email Address", shownMessage());
		assertFalse(forgot.isFinishing());
	}
}
