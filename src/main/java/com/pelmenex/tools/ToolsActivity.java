/*
 * Presents a settings screen whose buttons open the account, terms, preferences and feedback
 * screens, show dialogs, clear notification badges, open help, add a calendar event, or start
 * logout. Logout builds an XML payload, posts it through ServiceAsyncTask with request id 0, and
 * onCompleteListner hands the reply to showDialog, which on "OK" tears down GCM registration,
 * shared static selections, notifications, the Facebook session, cached images and offline tables
 * before finishing with RESULT_OK. A Facebook session is created or reused in onStart, and its
 * status callback, once publish permission is held, sends the access token to the server with
 * request id 1. That request id is what tells the two server replies apart in onCompleteListner.
 */
package com.pelmenex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;
import com.pelmenex.GCMClient.ServerUtilities;
import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.PelmeNexDatabaseHandler;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.groups.GroupListWebCall;
import com.pelmenex.search.ViewResultActivity;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ToolsActivity extends Activity implements View.OnClickListener,OnCompleteListner{

	private Button btnLogout,btnMyAcc,btnViewTerms,btnAbtPelmeNex,btnFB,btnPref,btnSendFeedBack,btnDonation,btnHelp, btnClearAll;
	/**
	 * Set by init_Parameter_To_Write just before callLogOutWebService reads it; being static, the
	 * value is shared by every instance of this activity.
	 */
	private static String send_Param_Data;
	private DatabaseItem dbItem; 
	private XMLWrite xml_write_data;
	private Session session;
	private Intent intent;
	/**
	 * Holds the launching intent's flags when they are non-zero and stays 0 otherwise; read
	 * through getFlagsValue.
	 */
	int i= 0;
	/**
	 * The same instance is added in onStart and removed in onStop, so registration must go through
	 * this field rather than a new callback object.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before layout inflation, so a crash while building the screen also reaches
		// UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools);
		initUI();
		setListner();
		intent = getIntent();
		if(intent.getFlags() !=0) {
			i = intent.getFlags();
			System.err.println(i+"flag");
		}
	}
	
	private void initUI() {
		dbItem = new DatabaseItem(this);
		btnLogout = (Button) findViewById(R.id.tools_btn_logout);
		btnMyAcc  = (Button) findViewById(R.id.tools_btn_myaccount);
		btnViewTerms = (Button) findViewById(R.id.tools_btn_viewterms);
		btnAbtPelmeNex = (Button) findViewById(R.id.tools_btn_abtmaphook);
		btnFB = (Button) findViewById(R.id.tools_btn_fb);
		btnPref = (Button) findViewById(R.id.tools_btn_pref);
		btnSendFeedBack = (Button) findViewById(R.id.tools_btn_sendfeedbck);
		btnDonation = (Button) findViewById(R.id.tools_btn_donation);
		btnHelp = (Button) findViewById(R.id.tools_btn_help); 
		btnClearAll = (Button) findViewById(R.id.tools_btn_clearall);
	}

	/**
	 * The ids 2 and 3 given here must match the cases in onOptionsItemSelected, and findItem looks
	 * the items up by those same ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu m_menu = menu;
		m_menu.add(0, 2, 0, "Home");	
		m_menu.add(0, 3, 0, "Near Me");
		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(3).setIcon(R.drawable.f_nearme);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = true;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this,DashBoardActivity.class);
			// REORDER_TO_FRONT brings an already running dashboard forward instead of stacking a
			// second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this,HooksActivity.class);
			// CLEAR_TOP removes activities above an existing HooksActivity; the string "1" is
			// passed under the NEARME key.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEARME", "1");
			startActivity(intent);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void setListner() {
		btnLogout.setOnClickListener(this);
		btnMyAcc.setOnClickListener(this);
		btnViewTerms.setOnClickListener(this);
		btnAbtPelmeNex.setOnClickListener(this);
		btnFB.setOnClickListener(this);
		btnPref.setOnClickListener(this);
		btnSendFeedBack.setOnClickListener(this);
		btnDonation.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		btnClearAll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tools_btn_logout:
			// Starts logout; the server is only contacted when doParsing finds a connected
			// network.
			init_Parameter_To_Write();
			break;
		case R.id.tools_btn_myaccount:
			intent = new Intent(this,ToolMyAccount.class);
			startActivity(intent);
			break;
		case R.id.tools_btn_viewterms:
			intent = new Intent(this, ToolViewTerms.class);
			startActivity(intent);
			break;
		case R.id.tools_btn_abtmaphook:
			new CustomDialogTools(ToolsActivity.this).show();
			break;
		case R.id.tools_btn_fb:
			new CustomDialogSocialMedia(ToolsActivity.this).show();
		
			break;
		case R.id.tools_btn_pref:
			intent = new Intent(this,ToolPref.class);
			startActivity(intent);
			break;
		case R.id.tools_btn_sendfeedbck:
			intent = new Intent(this,ToolSendFeedBack.class);
			startActivity(intent);
			break;
		case R.id.tools_btn_clearall:
		{
			// Nothing is cleared unless the user confirms; OK cancels every notification this app
			// has posted and also empties the badge list held by GlobalData, while Cancel only
			// dismisses.
			new AlertDialog.Builder(this)
			 .setTitle("Clear Badges...")
			 .setMessage("Are you sure, this operation cannot be undone?")
			 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface arg0, int arg1) {
			          NotificationManager nMgr = (NotificationManager) ToolsActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
			          nMgr.cancelAll();
			          
			          GlobalData gdata = (GlobalData) getApplicationContext();
			          gdata.clearNotifications();			          
			      }
			 })
			 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface arg0, int arg1) {
			    	 arg0.dismiss();
			     }
			 })
			 .show();
			}
			break;			
		case R.id.tools_btn_help:
		  {
			Intent helpin;
			helpin = new Intent(this,HelpWebActivity.class);
			// A value from 0 to 999 is appended, e.g. ...index.html?rand=417, so repeated visits
			// usually request a different URL and are less likely to be served from a cached copy.
			int randomInt = new Random().nextInt(1000);			
			helpin.putExtra("WIKIURL", WebService.BASE_URL+"/site/mhweb/help/index.html?rand="+randomInt);
			startActivity(helpin);
		  }
			break;
		case R.id.tools_btn_donation:
			{
				// Opens the calendar editor with an all-day event starting now, repeating yearly,
				// and ending 60*60*1000 = 3,600,000 ms (one hour) after the start.
				java.util.Calendar cal = Calendar.getInstance();
				Intent intent = new Intent( Intent.ACTION_EDIT );
				intent.setType( "vnd.android.cursor.item/event" );
				intent.putExtra( "beginTime", cal.getTimeInMillis() );
				intent.putExtra( "allDay", true );
				intent.putExtra( "rrule", "FREQ=YEARLY" );
				intent.putExtra( "endTime", cal.getTimeInMillis()+60*60*1000 );
				intent.putExtra( "title", "A Test Event from android app" );
				startActivity(intent);
			
			}
			break;
		}
	}
	
	
	
	
	/**
	 * The logout XML is rebuilt on every tap and stored before the network check, so a failed
	 * attempt simply repeats on the next tap.
	 */
	private void init_Parameter_To_Write() {
		xml_write_data =  new XMLWrite(this);
		send_Param_Data = xml_write_data.getLogOutXMLData();
		doParsing();
	}
	
	private void doParsing() {
		if (isNetworkAvailable()) {
			callLogOutWebService();
		} else {
			showToast("No Network Connection!!!");
		}
	}
	
	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Sends cmd=logout_json with the XML and the stored session guid; request id 0 makes
	 * onCompleteListner pass the server message to showDialog, and the progress dialog stays up
	 * while the call runs.
	 */
	private void callLogOutWebService() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Adding First Dynamic parameter post data variable cmd
		nameValuePairs.add(new BasicNameValuePair("cmd", "logout_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid",dbItem.getSessionGuid()));
		ServiceAsyncTask task = new ServiceAsyncTask(this,nameValuePairs,0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	
	/**
	 * A message equal to "OK" in any letter case means logout succeeded; any other text is shown
	 * as an alert by myDialog and nothing is cleared.
	 */
	private void showDialog(String message) { 

		if(message.equalsIgnoreCase("OK")) {
			
			String regId = dbItem.getReg_id();
			
			// If ServerUtilities.register returns false for the stored registration id, the device
			// is unregistered from GCM.
			boolean registered = ServerUtilities.register(this, regId);    
			    
			if(registered==false) {
				GCMRegistrar.unregister(this);
			}
			 PelmeNexDatabaseHandler mhDatabase = new PelmeNexDatabaseHandler(this);
			 mhDatabase.updatePersonalInfo();
			 mhDatabase.close();
			 // Resets the static selections kept on ShareWithActivity (2, "Everyone") and
			 // ViewResultActivity (1, "List") so they do not carry over to the next login.
			 ShareWithActivity.shareindex			 = 2;
		     ShareWithActivity.sharetempValue		 = "Everyone";
		     ViewResultActivity.index				 = 1;
		     ViewResultActivity.tempValueResult		 = "List";
			
			// remove local notifications ..
			NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        nMgr.cancelAll();
	        
	        GlobalData gdata = (GlobalData) getApplicationContext();
	        gdata.clearNotifications();
	        // Clears the pin type as well as the notification list kept in the application object.
	        gdata.setPinType(null);
			     
		    Session session = Session.getActiveSession();
		    // Token information is cleared only when a session exists and is not already closed.
		    if (session!=null && !session.isClosed()) {
		        session.closeAndClearTokenInformation();
		    }

			// After logout remove the locally cached images
			ImageLoader image_loader = new ImageLoader(this, false);
			image_loader.clearCache();
			
			// delete all offline data ...
			OfflineDatabaseHandler offline = new OfflineDatabaseHandler(this);
			// Hook lists "0" and "1" are deleted only when list "3" is reported available; story
			// lists "0", "1" and "3" are deleted only when "0" or "1" is available; the other
			// delete calls run unconditionally.
			if(offline.isHookListAvailable("3"))
			{
				offline.deleteHooks("0");
				offline.deleteHooks("1");
			}
			offline.deleteAllStoryData();				
			offline.deleteHook();
			if(offline.isStoryListAvailable("0")|| offline.isStoryListAvailable("1"))
			{
				offline.deleteStories("0");
				offline.deleteStories("1");
				offline.deleteStories("3");
			}			
			offline.deleteAllHookStoryData();
			
			// The static in-memory group list is emptied together with its table, so screens
			// reading either see no groups.
			GroupListWebCall.GroupItemsList.clear();
			offline.delete_group_table();
			// end offline ..
						
			Intent intent = new Intent();
			// Returns RESULT_OK to the caller and closes this screen; the caller decides what
			// happens after logout.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(Activity.RESULT_OK,intent);
			finish();
		} else {
			myDialog(message);
		}
	}
	
	
	/**
	 * The server message becomes the dialog title, and OK just closes the dialog.
	 */
	private void myDialog(String msg) {
		android.app.AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(msg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		
		alertDialog.show();
	}
	
	
	/**
	 * Returns true at the first network found in CONNECTED state; a missing ConnectivityManager, a
	 * null list or no connected entry all give false.
	 */
	public boolean isNetworkAvailable() {
		boolean is_ConnectedToNetwork=false;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						is_ConnectedToNetwork = true;
						return is_ConnectedToNetwork;
					}
				}
			}
		}
		return is_ConnectedToNetwork;
	}
	
	
	/*============================================ Facebook Implementation  ==============================================*/
	
	@Override
	protected void onStart() {
		// Must run before addCallback, because fetchFbSession guarantees getActiveSession is not
		// null.
		fetchFbSession();
		Session.getActiveSession().addCallback(statusCallback);
		super.onStart();
		
	}
	
	/**
	 * A session that is neither opened nor closed is opened for publishing with publish_actions;
	 * in every other state openActiveSession is called with the login UI allowed.
	 */
	public  void onClickfb() {
		session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			
			session.openForPublish(new Session.OpenRequest(this)
					.setPermissions(Arrays.asList("publish_actions"))
					.setCallback(statusCallback));
		
		}else {
			
			Session.openActiveSession(this, true, statusCallback);
		}
		
	}
	
	/**
	 * Creates a new Session and makes it active only when none is active yet; an existing session
	 * is reused.
	 */
	private void fetchFbSession() {
		session = Session.getActiveSession();
		if (session == null) {
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
		}
		
	}
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Every state change, with or without an exception, is routed to updateView.
			updateView(exception);
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Paired with onStart, so the callback is only attached while the activity is visible.
		Session.getActiveSession().removeCallback(statusCallback);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the Facebook login and permission screens launched from here can
		// complete the active session.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}
	/**
	 * When the session is open but lacks publish_actions, permission is requested and the method
	 * returns; the resulting state change calls back here, and only then is the token sent, after
	 * the me request completes and a network is connected.
	 */
	private void updateView(Exception exception) {
		session = Session.getActiveSession();
		if (session.isOpened()) {
			if (!session.getPermissions().contains("publish_actions")) {
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, Arrays.asList("publish_actions")));
				return;
			}

			Request.executeMeRequestAsync(session,new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user,Response response) {
							boolean isNetworkConnected = CheckNetwork.isNetworkAvailable(ToolsActivity.this);
							if (isNetworkConnected) {
							   callAddFacebookWebService(session.getAccessToken());
							}
						}
					});
						
		}
	}
	
	/**
	 * Posts cmd=profile_json with the guid and an XML payload built from the access token; request
	 * id 1 routes the reply to the Facebook branch of onCompleteListner.
	 */
	private void callAddFacebookWebService(String accessToken) { 		
		
		  String xmlString = new XMLWrite(this).getDataAddFacebookContact(accessToken);		  		
		  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		  // Adding First Dynamic parameter post data variable cmd  
		  nameValuePairs.add(new BasicNameValuePair("cmd", "profile_json"));
		  nameValuePairs.add(new BasicNameValuePair("guid",dbItem.getSessionGuid()));
		  nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
          ServiceAsyncTask task = new ServiceAsyncTask(this,nameValuePairs,1);
          task.setCompleteListner(this);
          task.setPDialogEnabled(true);
          task.execute();
	}
	
/**
 * Returns the flags captured in onCreate, or 0 when the launching intent had none.
 */
public int getFlagsValue(){
		
		return i;
		
	}

	
	/**
	 * Id 0 is the logout reply and a null message is ignored; id 1 is the Facebook reply, where a
	 * non-empty message stores "1" as the token marker and closes the screen.
	 */
	@Override
	public void onCompleteListner(String responce,JRespMessageItem jItem,int id) {
		
		if(id == 0) {
			if(jItem.getMessage() !=null) {
				showDialog(jItem.getMessage());
			}
		} else if(id == 1) {
			if(jItem.getMessage() !=null && !jItem.getMessage().equals("")) {
				dbItem.setFacebookAccessToken("1");
				finish();
			}
		}
		
		
	}

	
}
