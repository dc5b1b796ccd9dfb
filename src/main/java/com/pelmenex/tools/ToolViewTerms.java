/*
 * Shows the terms text fetched from the web service in a WebView. The layout's agree and login
 * buttons and both separators are hidden, so the screen only displays text. When CheckNetwork
 * reports a network, a ServiceAsyncTask posts cmd "eula_json" with XMLWrite's default parameters.
 * Its callback hands the EULA text to loadData, which wraps it in an HTML page and loads it.
 * Offline nothing is requested and the WebView stays empty.
 */
package com.pelmenex.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ToolViewTerms extends Activity implements OnCompleteListner {

	private Button btnTerms;
	private Button btnLogin;
	private TextView sep1;
	private TextView sep2;
	private WebView terms_web_view;
	private WebSettings my_web_setings;
	private String terms_html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);

		btnTerms = (Button) findViewById(R.id.terms_btn_agree);
		btnLogin = (Button) findViewById(R.id.terms_btn_login);
		sep1 = (TextView) findViewById(R.id.separator_a);
		sep2 = (TextView) findViewById(R.id.separator_b);
		btnTerms.setVisibility(View.GONE);
		btnLogin.setVisibility(View.GONE);
		sep1.setVisibility(View.GONE);
		sep2.setVisibility(View.GONE);
		terms_web_view = (WebView) findViewById(R.id.termswebview);
		terms_web_view.setVerticalScrollBarEnabled(false);

		if (CheckNetwork.isNetworkAvailable(this)) {
			callTermsWebservice();
		}
	}

	// call terms web service
	private void callTermsWebservice() {

		String xmlString = new XMLWrite(this).getDefaultParameters();
		List<NameValuePair> nameValuePairs;
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "eula_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask serviceAsyncTask = new ServiceAsyncTask(this,
				nameValuePairs, 0);
		serviceAsyncTask.setCompleteListner(this);
		serviceAsyncTask.setPDialogEnabled(true);
		serviceAsyncTask.execute();
	}

	public void loadData(String terms) {

		// String concatenation turns a null terms value into the literal text "null".
		terms_html = "<html><body>" + "" + terms + "</body></html>";
		String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		my_web_setings = terms_web_view.getSettings();
		my_web_setings.setBuiltInZoomControls(true);
		terms_web_view.setWebViewClient(new Callback());
		// The XML declaration goes before the html element; with a null base URL, the page is
		// loaded from the string itself as UTF-8.
		terms_web_view.loadDataWithBaseURL(null, header + terms_html, "text/html", "UTF-8", null);

		// The text size is applied after loading and still affects the page shown.
		my_web_setings.setTextSize(WebSettings.TextSize.NORMAL);
	}

	private class Callback extends WebViewClient {
		/**
		 * Returning true stops the WebView's own handling; the linked page is loaded here instead.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return (true);
		}
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		// The EULA text goes straight into loadData, with no empty check, so an empty value
		// renders an empty page.
		loadData(jItem.getEULA());
	}
}
