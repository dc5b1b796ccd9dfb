/*
 * Shows a point-of-interest page in a WebView. The phone number comes from the YELPID extra, or
 * failing that the YELPNO extra. When the intent flags are zero, a page built from the service
 * base URL and the phone number is loaded directly. Otherwise a poi_json request is sent through
 * ServiceAsyncTask, and onCompleteListner loads the mobile-url from the first payload entry. A
 * progress dialog is shown on link taps and page starts and dismissed when a page finishes. Failed
 * replies show a dialog that closes the activity.
 */
package com.pelmenex.viewhook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class YelpActivity extends Activity implements OnCompleteListner {
	private WebView wv;
	private Button back;
	private TextView yelpname;
	private CheckNetwork checkNetwork;
	private String xmlString;
	/**
	 * Stays empty when neither extra is present, so the direct URL then ends with phone-number=
	 * and no value.
	 */
	private String phone_no="";
	/**
	 * Not assigned anywhere here, so the request is always built with an empty id.
	 */
	private String id="";
	/**
	 * Replaced by the dialog returned from MyProgressDialog.show whenever a page starts or a link
	 * is tapped.
	 */
	private MyProgressDialog mypd;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wikipedia);
		wv=(WebView)findViewById(R.id.wiki_webview);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setUseWideViewPort(true);
		mypd=new MyProgressDialog(getApplicationContext());
		yelpname=(TextView)findViewById(R.id.wiki_header_text);
		yelpname.setText("Yelp");
	// YELPID takes priority when both extras are set.
	if(getIntent().getStringExtra("YELPID")!=null)
		phone_no=getIntent().getStringExtra("YELPID");
	else if(getIntent().getStringExtra("YELPNO")!=null)
		phone_no=getIntent().getStringExtra("YELPNO");
		back=(Button)findViewById(R.id.back_on_wikipedia);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The intent flags select the path: zero loads the page directly, and any other value goes
		// through the web service.
		if (getIntent().getFlags() == 0) {
			loadWebview(WebService.BASE_URL + "/site/mhweb/mobile/view_poi.jsp?app=pelmenex&phone-number="
					+ phone_no);
		} else if (getIntent().getFlags() != 0) {
			callYelpWebService();
		}

	}
	/**
	 * The argument is the message text, and the title is always Message. The dialog cannot be
	 * cancelled, so the user must press OK, which finishes the activity.
	 */
	public void showDialog(String title) {
		 new AlertDialog.Builder(this).setTitle("Message").setMessage(title.toString()).setPositiveButton("OK", new DialogInterface.OnClickListener() { 
			 public void onClick(DialogInterface arg0, int arg1) {
				 finish();
			 } }).setCancelable(false).show(); 
	}
	private void callYelpWebService() {
		DatabaseItem dbItem = new DatabaseItem(this);
		// The request XML is built from the phone number and id. It is sent together with the
		// stored session guid under the poi_json command.
		this.xmlString = new XMLWrite(this).getDataForYelp(phone_no, id);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd",
				"poi_json"));
		nameValuePairs.add(new BasicNameValuePair("guid",
				dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml",
				xmlString));
		ServiceAsyncTask serviceAsync = new ServiceAsyncTask(this,
				nameValuePairs, 0);
		serviceAsync.setCompleteListner(this);
		serviceAsync.setPDialogEnabled(true);
		serviceAsync.execute(new String[0]);
	}
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	private void loadWebview(String url) {
		// A URL without an http or https scheme is not loaded, but the client below is still
		// installed.
		if(isWebUrl(url))
		{
			wv.loadUrl(url);
		}
		// The client is installed only if the network is up when this runs. Each call installs a
		// new client in place of the old one.
		if(CheckNetwork.isNetworkAvailable(this))
		{
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(CheckNetwork.isNetworkAvailable(YelpActivity.this))
					{
						if(!mypd.isShowing())
						{
							// The dialog is created with the WebView's context rather than the
							// application context used at creation.
							mypd=MyProgressDialog.show(YelpActivity.this.wv.getContext(), "","",false,true);
						}
						wv.loadUrl(url);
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
					if(CheckNetwork.isNetworkAvailable(YelpActivity.this))
					{
						if(!mypd.isShowing())
						{
							mypd=MyProgressDialog.show(YelpActivity.this.wv.getContext(), "tt","mm",false,true);
							
						}
					}	
				}catch (Exception e) {
				}
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					try
					{
						if(mypd.isShowing())
						{
							mypd.dismiss();
						}
					}catch (Exception e) {
					}																	
				}
			});
		}
	}
	/***
	 * for the phones back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,int id) {
		// A null or empty message does nothing, so the page stays blank and no dialog appears.
		if (jItem.getMessage() == null || jItem.getMessage().equals("")) {
		} else if (jItem.getMessage().equals("OK")) {
			// The payload is expected to be a JSON array string of objects.
			String list = jItem.getRespList().get("payload");
			JSONArray jArray;
			try {
				// An empty array or a missing mobile-url throws JSONException. The exception is
				// printed and a message is shown to the user.
				jArray = new JSONArray(list);
				// the first entry carries the page to show
				loadWebview(jArray.getJSONObject(0).getString("mobile-url"));
			} catch (JSONException e) {
				e.printStackTrace();
				showDialog("The page could not be loaded.");
			}
		} else {
			// Any message other than OK is shown as is, and dismissing it closes the activity.
			showDialog(jItem.getMessage());
		}

	}

}
