/*
 * Shows a web page for linking a Twitter account, loading the server's cmd=twitter URL with the
 * device's ANDROID_ID only when a network is available. A WebViewClient keeps navigation inside
 * the view and shows a progress dialog while pages load. When a finished page's URL contains
 * oauth_verifier=, "1" is stored as the token marker and RESULT_OK is returned to the caller. All
 * WebView cookies are removed when the activity is destroyed.
 */
package com.pelmenex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

public class TwitterActivity extends Activity{
	
	private WebView wv ;
	private MyProgressDialog mypd;
	private DatabaseItem dbItem;
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		if (Build.VERSION.SDK_INT > 9) {
			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			 StrictMode.setThreadPolicy(policy); 
		}
		dbItem = new DatabaseItem(this);
		((TextView) findViewById(R.id.help_header_text)).setText("Twitter");
		// The sync manager is created before the WebView loads, since CookieSyncManager must exist
		// before cookie syncing on older Android versions.
		CookieSyncManager.createInstance(this); 
		wv = (WebView) findViewById(R.id.helpwebview);
		wv.setVerticalScrollBarEnabled(false);
		// A non-showing dialog is created first so the isShowing checks in the callbacks always
		// have an object; MyProgressDialog.show later replaces it.
		mypd = new MyProgressDialog(getApplicationContext());
		if(CheckNetwork.isNetworkAvailable(this)) {			
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setPluginState(WebSettings.PluginState.ON);
			wv.getSettings().setAllowFileAccess(true);
			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setJavaScriptEnabled(true);
			String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			wv.loadUrl(WebService.URL+"?cmd=twitter&device-id="+device_id+"&twitter-user=TEMP");
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returns true only when online, after loading the URL itself; offline it
					// returns false and the WebView handles the URL normally.
					boolean b = false;					
					if(CheckNetwork.isNetworkAvailable(TwitterActivity.this))
					{
					    if(!mypd.isShowing()) {
						    mypd = MyProgressDialog.show(wv.getContext(), "", "", false,false);
					    }
					    wv.loadUrl(url);
					    b = true;
					}									
					return b;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					try {
						if(CheckNetwork.isNetworkAvailable(TwitterActivity.this))
						{
						    if(!mypd.isShowing()) {
							    mypd = MyProgressDialog.show(wv.getContext(), "", "", false,false);
						     }
					    }					
					} catch (Exception e) {
					}
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					
					try {										 
							 
							 // the OAuth callback carries the verifier once the user has authorised the app
							 if(url.contains("oauth_verifier="))
							 {
								 if(mypd.isShowing()) {
		 						       mypd.dismiss();
								 }
								 // Stores "1" as the token marker rather than the actual token.
								 dbItem.setTwitterAccessToken("1");
								 Intent backintent = new Intent();
								 setResult(Activity.RESULT_OK,backintent);
								 finish();								
							 }
							 // Runs for every finished page, so the dialog also closes on pages
							 // that carry no verifier.
							 if(mypd.isShowing()) {
	 						       mypd.dismiss();
							 }
					} catch (Exception e) {
					}
				}
			});
			
			
		}
		
	
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Removes every WebView cookie for the app, not only this site's, so the next linking
	    // attempt starts without the previous login.
	    CookieManager.getInstance().removeAllCookie();
	    
	     
	}

	
}
