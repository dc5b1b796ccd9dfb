/*
 * Links or unlinks the user's Facebook account with the app's server through the Facebook SDK
 * Session. onStart ensures an active session exists and registers the status callback. It then
 * shows either the connect button or the remove link, depending on whether the stored token flag
 * is "0". Connecting opens the session for publish_actions; once it is open with that permission,
 * a "me" request runs, and its completion posts the access token to the web service. The web
 * service reply, tagged 0 for add and 1 for remove, switches the stored flag to "1" or "0" and
 * closes the screen.
 */
package com.pelmenex.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is used for login or logout Facebook app.
 */

public class ToolFB extends Activity implements View.OnClickListener,
		OnCompleteListner {
	private Button btnGo;
	private Session session;
	private DatabaseItem dbItem;
	/**
	 * Holds the launching intent's flags; onKeyDown compares them with 1 to decide whether to
	 * return a result.
	 */
	private int getFlag;
	private TextView removeFb, content;
	/**
	 * A single callback instance, so the add in onStart and the remove in onStop refer to the same
	 * object.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	protected String FBFIRSTNAME, FBLASTNAME, FBGENDER, FBAGE, FBBIRTHADAY,
			FBUSEREMAIL, FBUSERNAME, FBPASSWORD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook);
		initUI();
		dbItem = new DatabaseItem(this);

		getFlag = getIntent().getFlags();
	}

	private void initUI() {
		btnGo = (Button) findViewById(R.id.terms_btn_go);
		btnGo.setOnClickListener(this);
		removeFb = (TextView) findViewById(R.id.facebook_text_removefacebook); 
		removeFb.setOnClickListener(this);
		content = (TextView) findViewById(R.id.facebook_text_facebook);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terms_btn_go:
			if (CheckNetwork.isNetworkAvailable(this)) {
			// The network is checked here and again before the web service call; without a network
			// the click does nothing.
			onClickfb();
			}
			break;

		case R.id.facebook_text_removefacebook:
			if (CheckNetwork.isNetworkAvailable(this)) {
			callRemoveFacebookWebService();
			}
			break;

		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With flag 1 the caller gets RESULT_OK and an intent whose flags are 0; otherwise the
			// activity just finishes. In both cases back is consumed by returning true.
			if (getFlag == 1) {
				Intent getAccesToken = new Intent();
				getAccesToken.setFlags(0);
				setResult(RESULT_OK, getAccesToken);
				finish();
			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onStart() {
		// Runs first so that getActiveSession on the next line cannot return null.
		fetchFbSession();
		Session.getActiveSession().addCallback(statusCallback);
		// "0" means not linked, which shows the connect button and the facebookON text; any other
		// value shows the remove link and facebookOFF.
		if (dbItem.getFacebookAccessToken().equals("0")) {
			btnGo.setVisibility(View.VISIBLE);
			removeFb.setVisibility(View.GONE);
			content.setText(getResources().getString(R.string.facebookON));
		} else {
			btnGo.setVisibility(View.GONE);
			removeFb.setVisibility(View.VISIBLE);
			content.setText(getResources().getString(R.string.facebookOFF));
		}
		super.onStart();
	}

	/**
	 * Facebook Login Click
	 */
	private void onClickfb() {
		session = Session.getActiveSession();
		// A session that is neither opened nor closed is opened in place with the publish_actions
		// permission. Otherwise openActiveSession opens the active session with the login UI
		// allowed and the same callback.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForPublish(new Session.OpenRequest(this).setPermissions(
					Arrays.asList("publish_actions")).setCallback(
					statusCallback));
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	/**
	 * Facebook Session Fetch
	 */
	private void fetchFbSession() {
		session = Session.getActiveSession();
		// A new Session is created and made active only when none exists; an existing active
		// session is reused.
		if (session == null) {
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the addCallback in onStart so the callback is not kept after the screen
		// stops.
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the login activity's result to the session, so it can finish the login or
		// permission flow and notify the callback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			updateView(exception);
		}
	}

	/**
	 * updates the Session State
	 */
	private void updateView(Exception exception) {
		session = Session.getActiveSession();
		// Every session state change lands here, and sessions that are not open are ignored. If
		// publish_actions is missing it is requested, and the request's outcome comes back through
		// the callback into this method.
		if (session.isOpened()) {
			if (!session.getPermissions().contains("publish_actions")) {
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						this, Arrays.asList("publish_actions")));
			} else {
				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {

							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								if (CheckNetwork.isNetworkAvailable(ToolFB.this)) {
								// The token comes from the session field, which this method has
								// just set to the active session.
								callAddFacebookWebService(session
										.getAccessToken());
							}

							}
						});
			}
		}

	}

	/**
	 * Add Facebook Contact
	 */
	private void callAddFacebookWebService(String accessToken) {
		String contactData = new XMLWrite(ToolFB.this)
				.getDataAddFacebookContact(accessToken);

		// The request carries the command, the session guid from DatabaseItem and the XML built
		// around the token. The tag 0 passed below routes the reply to the add branch of
		// onCompleteListner.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd",
				"profile_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", contactData));

		ServiceAsyncTask mTask = new ServiceAsyncTask(ToolFB.this,
				nameValuePairs, 0);
		mTask.setCompleteListner(this);
		mTask.setPDialogEnabled(true);
		mTask.execute(new String[0]);
	}

	/**
	 * Remove facebook web service Call
	 */
	private void callRemoveFacebookWebService() {
		String contactData = new XMLWrite(ToolFB.this)
				.getDataRemoveFacebookContact();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd",
				"profile_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", contactData));

		// Tag 1 routes the reply to the removal branch of onCompleteListner.
		ServiceAsyncTask mTask = new ServiceAsyncTask(ToolFB.this,
				nameValuePairs, 1);
		mTask.setCompleteListner(this);
		mTask.setPDialogEnabled(true);
		mTask.execute(new String[0]);
	}

	@Override
	public void onCompleteListner(String reponseString,
			JRespMessageItem addressItem, int flag) {
		// A reply counts as success only when its message is non-null and non-empty; otherwise
		// nothing changes and the screen stays open.
		if (flag == 0) {
			if (addressItem.getMessage() != null
					&& !addressItem.getMessage().equals("")) {
				dbItem.setFacebookAccessToken("1");
				btnGo.setVisibility(View.GONE);
				removeFb.setVisibility(View.VISIBLE);
				content.setText(getResources().getString(R.string.facebookOFF));
				finish();
			}
		} else if (flag == 1) {
			if (addressItem.getMessage() != null
					&& !addressItem.getMessage().equals("")) {
				// After unlinking, the active session is closed and its cached token cleared,
				// unless it is already closed.
				dbItem.setFacebookAccessToken("0");
				btnGo.setVisibility(View.VISIBLE);
				removeFb.setVisibility(View.GONE);
				content.setText(getResources().getString(R.string.facebookON));
				finish();
				Session session = Session.getActiveSession();
		        if (!session.isClosed()) {
		            session.closeAndClearTokenInformation();
		        }
			}
		}
	}

}
