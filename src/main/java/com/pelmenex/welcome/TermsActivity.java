/*
 * Shows the terms of use before sign-up. onCreate posts the eula_json command with XMLWrite's
 * default parameters through ServiceAsyncTask with a progress dialog enabled. Its callback wraps
 * the returned EULA text in an HTML page and loads it into the WebView, where links also open.
 * Agree opens the sign-up screen, and the login button closes this screen.
 */
package com.pelmenex.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TermsActivity extends Activity implements View.OnClickListener,
		OnCompleteListner {
	Button iAgree, login;
	Intent intent;
	private WebView terms_web_view;
	private String terms_html;
	private WebSettings my_web_setings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		initUI();
		setListners();
		callTermsWebservice();
	}

	private void callTermsWebservice() {
		String xmlString = new XMLWrite(this).getDefaultParameters();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "eula_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	private void setListners() {
		login.setOnClickListener(this);
		iAgree.setOnClickListener(this);
	}

	// for initate UI
	private void initUI() {
		iAgree = (Button) findViewById(R.id.terms_btn_agree);
		login = (Button) findViewById(R.id.terms_btn_login);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terms_btn_agree:
			intent = new Intent(TermsActivity.this, NewUserActivity.class);
			// This screen is not finished, so backing out of sign-up returns here.
			startActivity(intent);
			break;
		case R.id.terms_btn_login:
			finish();
			break;
		default:
			break;
		}
	}
	

	public void loadData(String terms) {
		// The EULA text is inserted as HTML markup, not escaped.
		terms_html = "<html><body>" + terms + "</body></html>";
		String Header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";

		terms_web_view = (WebView) findViewById(R.id.termswebview);

		my_web_setings = terms_web_view.getSettings();

		my_web_setings.setBuiltInZoomControls(true);
		terms_web_view.setWebViewClient(new Callback());
		// A null base URL means relative links in the text have no base to resolve against.
		terms_web_view.loadDataWithBaseURL(null, Header + terms_html, "text/html", "UTF-8", null);
	}
	
	private class Callback extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true after loading the URL in this same view keeps navigation inside the
			// WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
	
	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		// The request id is ignored; this activity sends only one request.
		loadData(jItem.getEULA());
	}
	
}
