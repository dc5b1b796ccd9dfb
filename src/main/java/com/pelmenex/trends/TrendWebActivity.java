/*
 * Shows a web page in a WebView, taking the URL from the "TRENDURL" intent extra and titling the
 * header "Trend". onCreate sets up and loads the view only when CheckNetwork reports a connection;
 * otherwise the view stays blank. A WebViewClient keeps link navigation inside the same WebView,
 * shows the shared MyProgressDialog while pages load and dismisses it when they finish. "mailto:"
 * links go to sendEmail instead of loading. The back key steps through the WebView history before
 * leaving, and the WebView state is added to the saved-instance bundle.
 */
package com.pelmenex.trends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.R;

public class TrendWebActivity extends Activity {

	private String WIKIURL;
	private Button back;
	private TextView wikiname;
	private MyProgressDialog mypd;
	private WebView wv;
	private CheckNetwork checkNetwork;

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that failures in the rest of setup already go to
		// UnCaughtException; the default handler applies to every thread that has no handler of
		// its own.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wikipedia);
		
		back = (Button)findViewById(R.id.back_on_wikipedia);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		wikiname = (TextView)findViewById(R.id.wiki_header_text);
		wikiname.setText("Trend");
		Intent in = getIntent();
		// Read once here; nothing else in this class changes it.
		WIKIURL = in.getStringExtra("TRENDURL");
		
		wv = (WebView) findViewById(R.id.wiki_webview);
		// Gives isShowing() a target before the first page callback runs; the callbacks later
		// replace the field with the dialog returned by MyProgressDialog.show.
		mypd = new MyProgressDialog(this);
								
		if(CheckNetwork.isNetworkAvailable(TrendWebActivity.this))
		{
					wv.getSettings().setBuiltInZoomControls(true);  
					wv.getSettings().setJavaScriptEnabled(true);	
					wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
					wv.getSettings().setLoadWithOverviewMode(true);
					wv.getSettings().setUseWideViewPort(true);
					
					wv.loadUrl(WIKIURL);
					
							wv.setWebViewClient(new WebViewClient() {

							@SuppressLint("NewApi")
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								// Returning true tells the WebView that this client handled the
								// URL itself. The default false, kept when offline, lets the
								// WebView load the URL as usual.
								boolean bool = false;
								if(CheckNetwork.isNetworkAvailable(TrendWebActivity.this)){
											if(!mypd.isShowing()){
												// Keeps at most one progress dialog: the field gets
												// a new one only when the current one is not
												// showing.
												mypd = MyProgressDialog.show(wv.getContext(),"","",true,true);
											}	
											
											// "mailto:" links open the mail chooser instead of loading
											if(url.startsWith("mailto:"))
											{
												String email = url.substring(7, url.length());
												sendEmail(email);	
											}
											else
											{
												// Loaded explicitly into this WebView, so followed
												// links stay inside the activity.
												wv.loadUrl(url);
											}
												bool = true;
											}	
										return bool;				
									}
							
							public void onPageStarted(WebView view, String url, Bitmap favicon)  { 
									try{ 
										// The isShowing guard keeps a page started from
										// shouldOverrideUrlLoading, which may already have shown a
										// dialog, from opening a second one. Any exception from
										// showing the dialog is ignored.
										if(CheckNetwork.isNetworkAvailable(TrendWebActivity.this) && !mypd.isShowing()){ 
											mypd = MyProgressDialog.show(wv.getContext(),"tt", "mm",false,false);
										}
									}catch(Exception e){
									}		
								}	
						
							public void onPageFinished(WebView view, String url) {
								try{
								// Dismisses whichever dialog the field holds at that moment; any
								// exception from dismissing is swallowed.
								if(mypd.isShowing()){
									mypd.dismiss();
								}
								}catch(Exception e)
								{
									
								}
								}			
					});	
		}
	}
	
	/**
	 * The OK button ends the whole process with System.exit(0), not just this activity.
	 */
	public void showDialog(String title,String msg)
	{
        new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
               System.exit(0);
            }
       }).setCancelable(true).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back walks the WebView history first. Only when there is no earlier page does the key
		// fall through to the default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}
	
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Adds the WebView's back/forward list to the same bundle, after the activity's own state.
		wv.saveState(outState);

	}	
	public void sendEmail(String email) {
		// Dismisses the loading dialog first: shouldOverrideUrlLoading shows one before calling
		// here, and no page load follows that would dismiss it.
		if(mypd.isShowing()){
			mypd.dismiss();
		}
	    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    emailIntent.setType("plain/text");
	    
	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email});
	           String mySubject = "";
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySubject);
	           String myBodyText = "";
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, myBodyText);

	    // A chooser lets the user pick the mail app; the subject and body are sent empty.
	    startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	}
}
