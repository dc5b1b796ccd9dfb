/*
 * Shows the page named by the WIKIURL extra in a WebView, with a header taken from the WIKINAME
 * extra. The view is set up only when the network is available at creation. Link taps and page
 * starts show the progress bar, and page finishes hide it. A mailto link opens an email chooser
 * instead of loading. The back key walks the page history, and the history is saved to and
 * restored from the instance state bundle.
 */
package com.pelmenex.viewhook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {
	private WebView wv;
	private String WIKIURL;
	private Button back;
	private TextView wikiname;
	private String title ;
	private CheckNetwork checkNetwork;
	private ProgressBar mypd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed each time the activity is created, replacing the thread-wide handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wikipedia);
		back=(Button)findViewById(R.id.back_on_wikipedia);
		if(getIntent().getStringExtra("WIKINAME")!=null){
			wikiname=(TextView)findViewById(R.id.wiki_header_text);
			title=""+getIntent().getStringExtra("WIKINAME");
			// The value PUBS is shown as Class Trips; any other name is shown as is.
			if(title.equals("PUBS"))
			{
				title = "Class Trips";
			}
			wikiname.setText(title);
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WIKIURL=getIntent().getStringExtra("WIKIURL");
		wv=(WebView)findViewById(R.id.wiki_webview);

		mypd = (ProgressBar) findViewById(R.id.webview_wiki_progressBar);
		
		// When offline, no settings, client or URL are applied, so the page stays blank. The back
		// button still works.
		if(CheckNetwork.isNetworkAvailable(this))
		{
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setJavaScriptEnabled(true); 
			wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			wv.getSettings().setLoadWithOverviewMode(true);
			wv.getSettings().setUseWideViewPort(true);
			// Saved page history is restored first. Otherwise only http and https URLs are loaded;
			// a null URL or any other scheme leaves the page blank.
			WebBackForwardList restored = savedInstanceState != null ? wv.restoreState(savedInstanceState) : null;
			if(restored == null && isWebUrl(WIKIURL))
			{
				wv.loadUrl(WIKIURL);
			}
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// When offline, returning false hands the URL back to the WebView's own
					// handling.
					if(CheckNetwork.isNetworkAvailable(WebViewActivity.this))
					{
						if(mypd.getVisibility()==View.GONE)
						{
							mypd.setVisibility(View.VISIBLE);
						}
						if(url.startsWith("mailto:")){
							// strip the "mailto:" prefix
							String email=url.substring(7, url.length());
							// For example, "mailto:x" passes "x". Any query part after the address
							// stays in the string.
							sendEmail(email);
						}
						else{
							// Loading in this same view and returning true keeps link navigation
							// inside this activity.
							wv.loadUrl(url);
						}
						return true;
					}
					else
					{
						return false;
					}					
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					try
					{
						if(CheckNetwork.isNetworkAvailable(WebViewActivity.this))
						{
							if(mypd.getVisibility()==View.GONE)
							{
								mypd.setVisibility(View.VISIBLE);
								
							}
						}
					}catch (Exception e) {
					}
					
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					try
					{
						if(mypd.getVisibility()==View.VISIBLE)
						{
							mypd.setVisibility(View.GONE);
						}
					}catch (Exception e) {
					}
					
				}

			});
		}
	}
	/**
	 * The scheme is compared without regard to case, so HTTPS URLs pass. A string with no scheme
	 * gives a null scheme and is rejected.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	 /**
	  * Pressing OK ends the whole process through System.exit. Because the dialog can be
	  * cancelled, back dismisses it without exiting.
	  */
	 public void showDialog(String title,String msg) {
		 new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() { 
			 public void onClick(DialogInterface arg0, int arg1) {
				 System.exit(0);
			 } }).setCancelable(true).show();
	 }
	/***
	 * for the phones back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Goes back through page history first; the activity closes only when the view has no
		// earlier page.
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
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Writes the page history into the same bundle that onCreate passes to restoreState.
		wv.saveState(savedInstanceState);
	};
	
	/**
	 * Hides the progress bar, because no page load follows a mailto tap. It then offers a chooser
	 * for a send intent addressed to the given address, with an empty subject and body.
	 */
	public void sendEmail(String email) {
		if(mypd.getVisibility()==View.VISIBLE)
		{
			mypd.setVisibility(View.GONE);
		}
		 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		 emailIntent.setType("plain/text");
		 emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {email});
		 String mySubject = "";
		 emailIntent.putExtra(android. content.Intent.EXTRA_SUBJECT, mySubject);
		 String myBodyText = "";
		 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, myBodyText);
		 startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
}
