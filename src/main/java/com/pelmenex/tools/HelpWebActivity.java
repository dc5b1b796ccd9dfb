/*
 * Displays the page whose address arrives in the "WIKIURL" intent extra, in a WebView with zoom,
 * JavaScript and overview scaling. The WebView is configured and loaded only if a network is
 * available at creation; otherwise it stays blank. An anonymous WebViewClient keeps followed links
 * inside the same view, sends mailto links to an email chooser, and shows a progress bar between
 * page start and page finish. The back key walks the WebView history before leaving the activity.
 */
package com.pelmenex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

@SuppressLint("SetJavaScriptEnabled")
public class HelpWebActivity extends Activity {
	private WebView wv;
	private String WIKIURL;
	private ProgressBar mypd;
	private CheckNetwork checkNetwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so that crashes during setup also reach
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpweb);

		//Getting get intent value
		WIKIURL = getIntent().getStringExtra("WIKIURL");
		wv = (WebView) findViewById(R.id.wiki_webview);
		mypd = (ProgressBar) findViewById(R.id.webview_wiki_progressBar);

		if (CheckNetwork.isNetworkAvailable(this)) {
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

			wv.getSettings().setLoadWithOverviewMode(true);
			wv.getSettings().setUseWideViewPort(true);
			wv.loadUrl(WIKIURL);

			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true tells the WebView this method handled the URL. Without a
					// network it returns false, so the WebView loads the URL itself and the
					// progress bar is left untouched.
					if (CheckNetwork.isNetworkAvailable(HelpWebActivity.this)) {
						//Visibility of Custom Progress Bar
						if (mypd.getVisibility() == View.GONE) {
							mypd.setVisibility(View.VISIBLE);
						}

						// A mailto link is not loaded as a page; only its recipient is passed to
						// sendEmail.
						if (MailTo.isMailTo(url)) {
							String Email = MailTo.parse(url).getTo();
							//Send Email
							sendEmail(Email);
							return true;
						} else {
							wv.loadUrl(url);
							return true;
						}
					} else {
						return false;
					}

				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					try {
						if (CheckNetwork.isNetworkAvailable(HelpWebActivity.this)) {
							if (mypd.getVisibility() == View.GONE) {
								mypd.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception ex) {
					} 
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						// Any finished page hides the bar again, pairing with onPageStarted and
						// with the show in shouldOverrideUrlLoading.
						if (mypd.getVisibility() == View.VISIBLE) {
							mypd.setVisibility(View.GONE);
						}
					} catch (Exception ex) {
					} 
				}
			});

		}
	}

	public void showDialog(String title, String message) {

		// OK ends the whole process through System.exit(0), not just this activity. Because the
		// dialog is cancelable, dismissing it with back leaves the app running.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Handle the ok button
								System.exit(0);
							}
						}).setCancelable(true).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The canGoBack check lets a back press at the start of the history fall through to the
		// default handling, which finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the WebView's own state into the same bundle after the activity's state.
		wv.saveState(outState);
	}

	//Send Email When Link Is Started With Mailto
	public void sendEmail(String Email) {
		// Hides the bar that shouldOverrideUrlLoading just showed, since no page load follows a
		// mailto link to hide it.
		if (mypd.getVisibility() == View.VISIBLE) {
			mypd.setVisibility(View.GONE);
		}
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		// The recipient goes in as a one-element array, as EXTRA_EMAIL expects. Subject and body
		// are sent empty, and the chooser lets the user pick the mail app.
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { Email });

		String mySubject = "";
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySubject);

		String myBodyText = "";
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, myBodyText);

		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	
}
