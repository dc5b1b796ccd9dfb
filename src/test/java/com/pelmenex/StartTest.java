package com.pelmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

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

	/** Back while the splash screen waits ends the start: the dashboard doesn't follow. */
	@Test
	public void backOnTheSplashScreenOpensNothing() throws InterruptedException {
		login("Ivo");
		SplashActivity splash = start(SplashActivity.class, new Intent());
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Thread.sleep(1500);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
