/*
 * Handles sign-in with a typed name and password or through a Facebook session, and sends either
 * kind as login XML to the web service. Typed logins are checked for empty fields and the password
 * is replaced by its MD5 hex before the XML is built. Facebook logins move through `updateView`
 * each time the session callback fires, asking for the email and then publish permissions before
 * reading the user's profile. Both paths store `xmlLogin` and then call `callLoginWebService`.
 * `doParse` receives the reply, saves the profile fields to `DatabaseItem` and opens the help or
 * dashboard screen.
 */
package com.pelmenex.welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.pelmenex.GCMClient.DemoActivity;
import com.pelmenex.GpsLocation.CurrentLocation;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.help.HelpViewActivity;
import com.pelmenex.util.CallCategoryAndGroup;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener,OnCompleteListner{

	/**  UI components and other objects.... */
	Button loginButton, signupButton;
	private TextView forgotpass;
	Intent loginIntent;
	/**
	 * `username` holds the typed name or the Facebook email, and `doParse` saves it after a
	 * successful reply; `password` is overwritten with its MD5 hex before use.
	 */
	private String username="",password;
	private EditText edtUserName,edtUserPass;
	public CurrentLocation getCurrentLoc;
	private LocationManager myLocationManager;
	private Button faceButton;
	private String fbusername;
	private String f_name;
	private String l_name;
	private DatabaseItem dbItem;
	public String email_pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Set by `onclickLogin` or the Facebook profile callback, and read by `callLoginWebService`,
	 * so it must be assigned before each send.
	 */
	public String xmlLogin;
	Session session;
	/**
	 * Static, so it lasts for the whole process. The first successful login that is not a first
	 * login goes to the help view and flips this to true; later logins in the same process go to
	 * the dashboard.
	 */
	static boolean fstInstallation=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before any other setup so that failures during `onCreate` also reach the
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				LoginActivity.this));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		dbItem 		 = 	new DatabaseItem(this);
		new DemoActivity(this);
		initUI();
		setListners();

		/**  get Hash key of application*/
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.pelmenex.welcome", 
					PackageManager.GET_SIGNATURES);
			// Takes a SHA digest of each signing certificate and logs it as Base64; lookup
			// failures are ignored.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("MY KEY HASH:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

	}// end oncreate 

	private void setListners() {
		loginButton.setOnClickListener(this);
		signupButton.setOnClickListener(this);
		forgotpass.setOnClickListener(this);
		faceButton.setOnClickListener(this);

	}

	private void initUI() {

		signupButton = (Button) findViewById(R.id.login_btn_singup);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		faceButton = (Button) findViewById(R.id.login_btn_facebook);
		edtUserName = (EditText) findViewById(R.id.login_edit_username);
		edtUserPass = (EditText) findViewById(R.id.login_edit_password);
		forgotpass = (TextView) findViewById(R.id.login_text_forgotpass);
		myLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		getCurrentLoc = new CurrentLocation(myLocationManager, this);
		// Pre-fills the last username that a successful login stored.
		edtUserName.setText(dbItem.getUserNameOrEmail());
		edtUserPass.setOnEditorActionListener(this);

	}//create java binding with Xml 

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent arg2) {
		if (action == EditorInfo.IME_ACTION_GO) {
			onclickLogin();
		}
		// Returning false leaves the editor's default handling of the action in place.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:
			onclickLogin();
			break;
		case R.id.login_text_forgotpass:
			loginIntent = new Intent(this, ForgotpassActivity.class);
			startActivity(loginIntent);
			break;
		case R.id.login_btn_singup:
			loginIntent = new Intent(this, TermsActivity.class);
			startActivity(loginIntent);
			break;
		case R.id.login_btn_facebook:
			onClickfb();
			break;

		default:
			break;
		}

	}

	private void onclickLogin() {
		username = edtUserName.getText().toString();
		password = edtUserPass.getText().toString();
		if (validation(username, password)) {
			// The MD5 hex replaces the plain password before it goes into the XML.
			password = getMD5Encryption(password);
			String regid=dbItem.getReg_id();
			
			xmlLogin=new XMLWrite(LoginActivity.this).getDataForLoginXml(username, password,
					regid);

			callLoginWebService();
		}
	}

	@SuppressWarnings("deprecation")
	private void onClickfb() {
		session = Session.getActiveSession();
		// A session that was never opened is opened with the "email" read permission; otherwise
		// the active session is reopened, and both paths report back through `statusCallback`.
		if (!session.isOpened() && !session.isClosed()) {

			session.openForRead(new Session.OpenRequest(this)
			.setPermissions(Arrays.asList("email"))
			.setCallback(statusCallback));
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}
	}//FaceBook Login Process

	@SuppressWarnings("deprecation")
	private void updateView(Exception e) {
		session = Session.getActiveSession();

		if (session.isOpened()) {

			// A cancelled or refused authorization closes the session instead of asking again.
			if (e instanceof FacebookOperationCanceledException
					|| e instanceof FacebookAuthorizationException) {

				session.close();

			}

			/**
			 * The permission has to be read, so asking for read permission
			 **/

			else if (!session.getPermissions().contains("email")) {

				session.requestNewReadPermissions(new Session.NewPermissionsRequest(
						this, Arrays.asList("email")));

			}

			/**
			 * granting the publish permissions
			 */
			else if (!session.getPermissions().contains("publish_actions")) {

				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						this, Arrays.asList("publish_actions")));

			}

			else {

				Request.newMeRequest(session,
						new Request.GraphUserCallback() {
					String accestoken;
					public void onCompleted(GraphUser user,Response response) {

						f_name = user.getFirstName();
						l_name = user.getLastName();
						// `username` changes only when Facebook returns an email; otherwise it
						// keeps its earlier value.
						if (user.asMap().get("email") != null) {
							username = user.asMap()
									.get("email")
									.toString();
						}
						fbusername = user.getUsername();
						dbItem.setNick_name(fbusername);
						accestoken = session.getAccessToken();
						String regid = dbItem.getReg_id();
						// Without an email nothing is sent, and the Facebook login ends silently.
						if (user.asMap().get("email") != null) {

							if (fbusername == null) {
								// Fallback nickname, for example "Ann" and "Lee" give "Ann.Lee".
								fbusername = f_name + "."
										+ l_name;
								dbItem
								.setNick_name(fbusername);

							}
							xmlLogin = new XMLWrite(LoginActivity.this)
							.getDataForLoginXml(f_name, l_name,
									fbusername, username,
									accestoken,regid);
							// The access token was read above, so the session can be closed and
							// its token cleared before the request goes out.
							Session session = Session.getActiveSession();
							if (!session.isClosed()) {
								session.closeAndClearTokenInformation();
							}
							callLoginWebService();
						}

					}

				}

				).executeAsync();
			}
		}
	}//login with fb

	/** SessionStatusCallback for fb login */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			updateView(exception);
		}
	}//status callback for FB login

	// session
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	@Override
	public void onStart() {
		// Must come first so that `getActiveSession` is not null when the callback is added.
		fetchFbSession();
		Session.getActiveSession().addCallback(statusCallback);
		super.onStart();
	}// Fetching session..

	private void fetchFbSession() {

		session = Session.getActiveSession();

		if (session == null) {
			if (session == null) {
				session = new Session(this);

			}
			Session.setActiveSession(session);

		}

	}// Getting current session

	@Override
	public void onStop() {
		// Pairs with the `addCallback` call in `onStart` so that a stopped screen gets no session
		// updates.
		Session.getActiveSession().removeCallback(statusCallback);
		super.onStop();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards the result of the Facebook login screen so that the session can finish opening
		// and fire `statusCallback`.
		Session.getActiveSession().onActivityResult(this,
				requestCode, resultCode, data);

	}

	private void callLoginWebService() {
		// Task id 0 is passed through to `onCompleteListner`, and this activity is the listener
		// for the reply.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "login_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlLogin));
		ServiceAsyncTask task = new ServiceAsyncTask(LoginActivity.this, nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}// call the normal login..

	/** UserName and Password check */
	private boolean validation(String username2, String password2) {
		boolean value = false;
		// Only empty fields are rejected; a non-empty value passes without any format check.
		if (username2.equals("")) {
			showDialog("Please Enter Email or Nickname");
		} else if (password2.equals("")) {
			showDialog("Please enter password");
		} else {
			value = true;
		}
		return value;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean st = true;
		// back key: either close this screen or go to the home screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the launching intent's flags equal exactly 100, this screen closes; otherwise
			// the home screen is brought up. Either way the back key is consumed.
			if (getIntent().getFlags() == 100) {

				finish();
			} else {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
		} else
			st = super.onKeyDown(keyCode, event);
		return st;
	}

	public void showDialog(String msg) {

		AlertDialog.Builder info = new AlertDialog.Builder(this);
		info.setTitle("Alert Message").setMessage(msg)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}).setCancelable(true).show();

	}//AlertDialog

	/**
	 * Builds lowercase hex two digits per byte, so the 16-byte digest gives 32 characters. Masking
	 * with 0xFF turns a negative byte such as -1 into "ff", and a single digit is padded, so 0x0A
	 * gives "0a". Any exception returns an empty string.
	 */
	public static String getMD5Encryption(String strpassword) {

		try {
			MessageDigest hash = MessageDigest.getInstance("MD5");
			// `getBytes` uses the platform's default charset.
			hash.update(strpassword.getBytes());
			byte[] pw = hash.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < pw.length; i++) {
				String hex = Integer.toHexString(0xFF & pw[i]);
				while (hex.length() < 2)
					hex = "0" + hex;
				hexString.append(hex);

			}

			return hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return "";
	}// MD5 Encryption

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int taskId) {

		doParse(responce,jItem);

	}

	private void doParse(String responce,JRespMessageItem jItem)   {
		// A reply with no message is ignored. Any message other than "OK" clears the password
		// field and shows "Login failed".
		if(jItem.getMessage() != null){
			if(jItem.getMessage().equalsIgnoreCase("OK")){
				setProfileData(jItem);
				dbItem.setUserNameOrEmail(username);
				// The server's first-login flag, stored just above by `setProfileData`, decides
				// whether the help view opens.
				if(dbItem.isFirstLogin()){
					startActivity(new Intent(LoginActivity.this,HelpViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();
					new CallCategoryAndGroup(LoginActivity.this);
				}else {
					if(!fstInstallation)
					{
						startActivity(new Intent(LoginActivity.this, HelpViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						finish();
						new CallCategoryAndGroup(this);
						fstInstallation=!fstInstallation;
					}
					else{
						Intent viewDataIntent = new Intent(this,DashBoardActivity.class);
						viewDataIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(viewDataIntent);
						finish();
						new CallCategoryAndGroup(this);
					}
				}
			}
			else{
				edtUserPass.setText("");
				showDialog("Login failed");
			}
		}
	}

	/**
	 * Store Profile Data
	 * @param profileData
	 */
	private void setProfileData(JRespMessageItem profileData){
		boolean isFirstLogin;
		// Only "1" counts as a first login; null or any other value gives false.
		if(profileData.getFirst_time_login()!=null){
			if(profileData.getFirst_time_login().equals("1")){
				isFirstLogin = true;
			}else{
				isFirstLogin = false;
			}
		}else{
			isFirstLogin = false;
		}
		dbItem.setFirstLogin(isFirstLogin);//first login true for help view page

		if(profileData.getFacebook_linked()!=null) dbItem.setFacebookAccessToken(profileData.getFacebook_linked());
		if(profileData.getTwitter_linked()!=null) dbItem.setTwitterAccessToken(profileData.getTwitter_linked());
		// The account id and session guid are stored only as a pair, so a reply missing either one
		// keeps both old values.
		if(profileData.getAccount_id()!=null&&profileData.getSession_guid()!=null){
			dbItem.setAccountId(profileData.getAccount_id());
			dbItem.setSessionGuid(profileData.getSession_guid());
		}
		// Each remaining field overwrites the stored value only when the reply has it, so absent
		// fields keep their earlier values.
		if(profileData.getFirst_name()!=null) dbItem.setFirst_name(profileData.getFirst_name());
		if(profileData.getLast_name()!=null) dbItem.setLast_name(profileData.getLast_name());
		if(profileData.getEmail()!=null) dbItem.setE_mail(profileData.getEmail());
		if(profileData.getNickname_xx()!=null) dbItem.setNick_name(profileData.getNickname_xx());
		if(profileData.getIcon_url()!=null) dbItem.setPicon_url(profileData.getIcon_url());
		if(profileData.getBio() != null) dbItem.setBio_data(profileData.getBio());
		if(profileData.getList_poi_id()!=null)dbItem.setYelpId(profileData.getList_poi_id());
	}
}
