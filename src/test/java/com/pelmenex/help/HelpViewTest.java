/*
 * Tests the help pages that follow a login. The open helper stores the personal info and the
 * first-login flag before it starts the activity with the given intent flags. Opened with
 * CLEAR_TOP on a first login, the pages show a validation dialog. Their exit or the back key then
 * starts the dashboard and clears the flag. Opened with other flags, exit only finishes the
 * screen.
 */
package com.pelmenex.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.pelmenex.AppTestBase;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.PelmeNexDatabaseHandler;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HelpViewTest extends AppTestBase {

	/** The help pages as the login opens them (mode CLEAR_TOP), on a first login or not. */
	private static HelpViewActivity open(boolean firstLogin, int flags) {
		// The personal info row and the flag must be stored before start, because the dialog is
		// already shown when start returns.
		new PelmeNexDatabaseHandler(RuntimeEnvironment.getApplication()).addPersonalInfo();
		db().setFirstLogin(firstLogin);
		return start(HelpViewActivity.class, new Intent().setFlags(flags));
	}

	private static DatabaseItem db() {
		return new DatabaseItem(RuntimeEnvironment.getApplication());
	}

	@Test
	public void arrowsMoveThroughTheFivePagesAndExitOpensTheDashboard() {
		HelpViewActivity help = open(true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// On a first login opened with CLEAR_TOP, the validation dialog appears as soon as the
		// activity starts.
		assertEquals("PelmeNex Validation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ViewPager pager = help.findViewById(R.id.viewPager);
		// Pages 1 to 4 each have a right arrow, so the i-th click moves to index i+1 and ends on
		// index 4, the fifth page.
		int[] right = { R.id.help_lay1_rightarrow, R.id.help_lay2_rightarrow, R.id.help_lay3_rightarrow, R.id.help_lay4_rightarrow };
		for (int i = 0; i < right.length; i++) {
			help.findViewById(right[i]).performClick();
			assertEquals(i + 1, pager.getCurrentItem());
		}
		// These run from page 5 down to page 2, so the index goes 3, 2, 1, 0 and ends on the first
		// page, which holds the exit button.
		int[] left = { R.id.help_lay5_leftarrow, R.id.help_lay4_leftarrow, R.id.help_lay3_leftarrow, R.id.help_lay2_leftarrow };
		for (int i = 0; i < left.length; i++) {
			help.findViewById(left[i]).performClick();
			assertEquals(3 - i, pager.getCurrentItem());
		}
		help.findViewById(R.id.help_lay1_btn_exit).performClick();
		Intent next = shadowOf(help).getNextStartedActivity();
		assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
		// The flags are compared whole, so REORDER_TO_FRONT must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
		assertFalse(db().isFirstLogin());
		assertTrue(help.isFinishing());
	}

	@Test
	public void fromToolsExitReturnsAndBackOnAFirstLoginOpensTheDashboard() {
		HelpViewActivity about = open(false, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// When the first-login flag is false, no validation dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		((ViewPager) about.findViewById(R.id.viewPager)).setCurrentItem(4);
		about.findViewById(R.id.help_lay5_btn_exit).performClick();
		assertTrue(about.isFinishing());
		// Opened this way, exit starts nothing and only finishes, which returns to whatever opened
		// the help.
		assertNull(shadowOf(about).getNextStartedActivity());

		// The token and nick are stored before the help opens, so the dialog can name the new
		// username.
		db().setFacebookAccessToken("1");
		db().setNick_name("fay.book");
		HelpViewActivity first = open(true, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your new username is fay.book."));
		// On a first login, the back key does what exit does: it starts the dashboard and clears
		// the flag.
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(DashBoardActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertFalse(db().isFirstLogin());
	}
}
