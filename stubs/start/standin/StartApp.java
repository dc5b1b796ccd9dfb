// The start: launches the manifest's launcher activity under Robolectric (the app's host here)
// against the stand-in server and prints each screen the app reaches, with its visible texts.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package standin;


import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmenex.AppTestBase;
import com.pelmenex.welcome.SplashActivity;

import org.junit.Test;

public class StartApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		System.out.println("stand-in server at " + Server.url);
		Activity screen = start(SplashActivity.class, new Intent());
		for (int i = 0; i < 10 && screen != null; i++) {
			print(screen);
			Intent next = nextStarted(screen);
			if (next == null) {
				break;
			}
			screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getName() + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
