/*
 * Shows whether a Twitter account is linked and lets the user link or unlink it. A stored access
 * token of "0" counts as not linked. In that case onStart shows the connect button and the
 * twitterON text; otherwise it shows the remove button and twitterOFF, and it reruns whenever the
 * screen becomes visible. Connecting opens TwitterActivity, and a RESULT_OK from it closes this
 * screen with RESULT_OK. Removing resets the token to "0" at once and, with a network, posts a
 * profile_json request built by XMLWrite.
 */
package com.pelmenex.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmenex.database.DatabaseItem;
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

public class ToolTwitter extends Activity implements View.OnClickListener,
		OnCompleteListner {
	private Button btnGo;
	private Button removeTwit;
	private DatabaseItem dbItem;
	private TextView content;
	private String xmlString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter);

		iniUI();
		dbItem = new DatabaseItem(this);
	}

	@Override
	protected void onStart() {
		// onStart runs after onCreate, so dbItem already exists when the token is read.
		if (dbItem.getTwitterAccessToken().equals("0")) {
			btnGo.setVisibility(View.VISIBLE);
			removeTwit.setVisibility(View.GONE);
			content.setText(getResources().getString(R.string.twitterON));
		} else {
			btnGo.setVisibility(View.GONE);
			removeTwit.setVisibility(View.VISIBLE);
			content.setText(getResources().getString(R.string.twitterOFF));
		}

		super.onStart();
	}

	private void iniUI() {
		btnGo = (Button) findViewById(R.id.terms_btn_gotwit);
		btnGo.setOnClickListener(this);
		removeTwit = (Button) findViewById(R.id.twitter_text_removetwitter);
		removeTwit.setOnClickListener(this);
		content = (TextView) findViewById(R.id.twitter_text_twitter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terms_btn_gotwit:
			Intent intent = new Intent(this, TwitterActivity.class);
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(intent, 100);
			break;
		case R.id.twitter_text_removetwitter:
			// The token is cleared locally before the network check. Offline, no request is sent
			// and the remove button stays until onStart runs again.
			dbItem.setTwitterAccessToken("0");
			if (CheckNetwork.isNetworkAvailable(this)) {
				callRemoveTwitterWebService();
			}
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				Intent backintent=new Intent();
				setResult(Activity.RESULT_OK,backintent);
				finish();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always reports RESULT_OK with an empty intent, so the caller gets the same result
		// as after a successful link.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent backintent=new Intent();
			setResult(Activity.RESULT_OK,backintent);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	// *WEBSERVICE
	private void callRemoveTwitterWebService() {
		xmlString = new XMLWrite(this).getDataRemoveTwitterContact();
		List<NameValuePair> nameValuePairs;
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "profile_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask serviceAsyncTask = new ServiceAsyncTask(this,
				nameValuePairs, 0);
		serviceAsyncTask.setCompleteListner(this);
		serviceAsyncTask.setPDialogEnabled(true);
		serviceAsyncTask.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		// A null or empty message leaves the buttons unchanged and the screen open.
		if (jItem.getMessage() != null && !jItem.getMessage().equals("")) {
			btnGo.setVisibility(View.VISIBLE);
			removeTwit.setVisibility(View.GONE);
			content.setText(getResources().getString(R.string.twitterON));
			finish();
		}
	}
}
