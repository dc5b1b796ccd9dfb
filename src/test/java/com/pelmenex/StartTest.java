package com.pelmenex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelmenex.welcome.LoginActivity;
import com.pelmenex.welcome.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	/** With no stored session the launcher asks the server and, not logged in, opens the login screen. */
	@Test
	public void splashWithoutSessionOpensLogin() {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		Intent next = nextStarted(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100, next.getFlags());
	}
}
