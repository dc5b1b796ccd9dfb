/*
 * Shows the server's help page in a WebView, keeps link navigation inside the view, and covers
 * each page load with a progress dialog. If no network is available at creation, the WebView is
 * left unconfigured and empty. Back presses step through the page history before closing the
 * activity.
 */
package com.pelmenex.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.webservice.WebService;

public class HelpActivity extends Activity{

	private WebView wv;
	private CheckNetwork checkNetwork;
	private MyProgressDialog mypd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(HelpActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		wv =(WebView)findViewById(R.id.helpwebview);
		// Created but never shown, so the first isShowing check is false and a real dialog gets
		// created then.
		mypd=new MyProgressDialog(getApplicationContext());
		if(CheckNetwork.isNetworkAvailable(HelpActivity.this)) 
		{
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setInitialScale(100);
			wv.getSettings().setLoadWithOverviewMode(true);

			// Together with overview mode, the page is laid out at full width and then zoomed out
			// to fit the screen.
			wv.getSettings().setUseWideViewPort(true); 
			wv.loadUrl(WebService.BASE_URL + "/site/mhweb/mobile/help.jsp?content=273F0594-9811-1727-FDA3-96EC40911D15");
			wv.setWebViewClient(new WebViewClient()
			{	                

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Offline, false lets the WebView handle the link itself. Online, the URL is
					// loaded in this view behind a progress dialog.
					boolean returnval = false;
					if(CheckNetwork.isNetworkAvailable(HelpActivity.this)) 
					{

						if(!mypd.isShowing())
						{
							mypd = MyProgressDialog.show(wv.getContext(), "", "", false, false);
						}
						wv.loadUrl(url);
						returnval = true;
					}

					return returnval;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					try {
						if(CheckNetwork.isNetworkAvailable(HelpActivity.this)) 
						{		
							if (!mypd.isShowing()) {
								mypd= MyProgressDialog.show(wv.getContext(), "tt", "mm", false, false);
							}
						}
					}
					catch(Exception e) {

					}
				}
				@Override
				public void onPageFinished(WebView view, String url) {

					try {

						// Closes whichever dialog the navigation or page-start callbacks opened.
						// Exceptions are ignored so a failed dismiss cannot end the activity.
						if (mypd.isShowing()) {
							mypd.dismiss();
						}

					}
					catch(Exception e) {

					}
				}
			});
		}
	}


	public void showDialog( String title, String msg )
	{
		AlertDialog alertDialog =new AlertDialog.Builder(HelpActivity.this).setTitle(title)
				.setMessage( msg ) 
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// The OK button ends the whole process, not just this activity.
						System.exit(0);
					}
				})

				.setCancelable(true).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		// Back first walks the WebView's own history and only leaves the activity when no earlier
		// page remains.
		if( keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack() )
		{
			wv.goBack();
			returnValue = true;
		}
		else
		{
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView's history and state into the same bundle as the activity state.
		wv.saveState(outState);

	}



}
