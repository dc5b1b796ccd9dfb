/*
 * Decides where the app starts. onCreate reads the "YESNO" preference, calls addPersonalInfo on
 * the database handler and clears the image cache, then checks the stored session guid and account
 * id. If both are non-empty, a background thread waits about a second, sets gdata.isShown from the
 * preference and opens the dashboard. Otherwise, if the network is available, a session_json
 * request is posted through ServiceAsyncTask, whose callback reaches doParse, which either routes
 * to login or stores the returned profile and opens the dashboard.
 */
package com.pelmenex.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.PelmeNexDatabaseHandler;
import com.pelmenex.util.CallCategoryAndGroup;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashActivity extends Activity implements OnCompleteListner {

	/**
	 * Cleared by the back key; this stops the wait loop and keeps the splash thread from opening
	 * the dashboard.
	 */
	protected boolean _active = true;
	protected int _splashTime = 1000; // time to display the splash screen in ms
	private DatabaseItem dbItem;
	public String xmlString;
	private String status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		SharedPreferences mSharedPreference = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// With no saved value the default "1" is used, which later sets isShown to true.
		status = mSharedPreference.getString("YESNO", new String("1"));
		Log.e("status", "" + status);
		dbItem = new DatabaseItem(SplashActivity.this);
		PelmeNexDatabaseHandler mhDatabase = new PelmeNexDatabaseHandler(this);

		mhDatabase.addPersonalInfo();
		// Assigned before onComplete because the splash thread reads it.
		gdata = (GlobalData) getApplicationContext();
		ImageLoader imgLoader = new ImageLoader(this, false);
		imgLoader.clearCache();

		// This is the private routing method, not the onCompleteListner callback.
		onComplete();

	}

	private GlobalData gdata;

	private void onComplete() {
		if (dbItem.getSessionGuid() != null && dbItem.getAccountId() != null) {
			if (dbItem.getSessionGuid().equals("")
					|| dbItem.getAccountId().equals("")) {
				// Without a network no request is made, and nothing here moves the screen on.
				if (CheckNetwork.isNetworkAvailable(this, null)) {
					callSessionWebservice();
				}
			} else {
				// thread for displaying the SplashScreen
				Thread splashTread = new Thread() {
					@Override
					public void run() {
						int waited = 0;
						try {
							// Sleeps in 100 ms steps and counts them only while active, so with
							// 1000 ms it leaves after ten steps or at the first check after back
							// is pressed.
							while (_active && (waited < _splashTime)) {
								sleep(100);
								if (_active) {
									waited += 100;
								}
							}
						} catch (InterruptedException e) {
							// do nothing
						} finally {

							if (status.equals("1")) {
								Log.e("Inside if", "TRUE");
								gdata.isShown = true;

							} else {
								Log.e("Inside else", "FALSE");
								gdata.isShown = false;
							}

							Intent viewDataIntent = new Intent(
									SplashActivity.this,
									DashBoardActivity.class);
							// The activity finishes either way; the dashboard is opened only if
							// the user did not press back.
							if (_active) {
								startActivity(viewDataIntent);
							}
							finish();
						}
					}
				};
				splashTread.start();
			}
		} else {
			if (CheckNetwork.isNetworkAvailable(this, null)) {
				callSessionWebservice();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true for back skips the default back handling, since finish is called here
			// directly.
			_active = false;
			finish(); // exit
		} else {
			result = false; // menu or something else
		}

		return result;
	}

	// Call session WS
	private void callSessionWebservice() {

		xmlString = new XMLWrite(SplashActivity.this).getDataForSessionXml();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "session_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(SplashActivity.this,
				nameValuePairs, 0);
		task.setCompleteListner(this);
		task.execute();
	}

	/**
	 * Checks run in order: an empty reply shows a toast and stays on screen; a "true"
	 * not-logged-in flag goes to login; a non-empty login_success stores the profile and opens the
	 * dashboard; anything else goes to login.
	 */
	private void doParse(String responce, JRespMessageItem jItem) {
		if (responce.equals("")) {
			Toast.makeText(this, "The server is not responding please try again later", Toast.LENGTH_LONG).show();
		} else if (jItem.getInfo_not_logged_in().equalsIgnoreCase("true")) {
			Intent viewDataIntent = new Intent(SplashActivity.this,
					LoginActivity.class);
			viewDataIntent.setFlags(100);
			startActivity(viewDataIntent);
			finish();
		} else if (!jItem.getLogin_success().equalsIgnoreCase("")) {

			// The email is stored as the login name before setProfileData also stores it as the
			// profile email.
			dbItem.setUserNameOrEmail(jItem.getEmail());

			setProfileData(jItem);
			startActivity(new Intent(SplashActivity.this,
					DashBoardActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			new CallCategoryAndGroup(this);
			SplashActivity.this.finish();
		} else {
			Intent viewDataIntent = new Intent(SplashActivity.this,
					LoginActivity.class);
			viewDataIntent.setFlags(100);
			startActivity(viewDataIntent);
			finish();
		}
	}

	private void setProfileData(JRespMessageItem jItem) {
		// True only when the value is "1"; null or any other value stores false.
		boolean bool = false;
		if (jItem.getFirst_time_login() != null) {
			if (jItem.getFirst_time_login().equals("1")) {
				bool = true;
			} else {
				bool = false;
			}
		}
		dbItem.setFirstLogin(bool);
		if (jItem.getFacebook_linked() != null) {
			dbItem.setFacebookAccessToken(jItem.getFacebook_linked());
		}
		if (jItem.getTwitter_linked() != null) {
			dbItem.setTwitterAccessToken(jItem.getTwitter_linked());
		}
		// The account id and guid are saved only as a pair, which keeps the two stored values that
		// onComplete checks consistent.
		if (jItem.getAccount_id() != null && jItem.getSession_guid() != null) {
			dbItem.setAccountId(jItem.getAccount_id());
			dbItem.setSessionGuid(jItem.getSession_guid());
		}
		if (jItem.getFirst_name() != null) {
			dbItem.setFirst_name(jItem.getFirst_name());
		}
		if (jItem.getLast_name() != null) {
			dbItem.setLast_name(jItem.getLast_name());
		}
		if (jItem.getEmail() != null) {
			dbItem.setE_mail(jItem.getEmail());
		}
		if (jItem.getNickname_xx() != null) {
			dbItem.setNick_name(jItem.getNickname_xx());
		}
		if (jItem.getIcon_url() != null) {
			dbItem.setPicon_url(jItem.getIcon_url());
		}
		if (jItem.getBio() != null) {
			dbItem.setBio_data(jItem.getBio());
		}
		if (jItem.getList_poi_id() != null) {
			dbItem.setYelpId(jItem.getList_poi_id());
		}
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		doParse(responce, jItem);
	}

}
