/*
 * Shows a form of first name, last name and email that either adds a contact to a group or edits a
 * contact passed in as a ContactItem. onCreate finds the views and prefills them from the passed
 * item or from ContactGrab. The Go button and the keyboard's Go action both run onclickGo, which
 * reads the fields, validates them, hides the keyboard and, when a network is available, sends an
 * add or edit command through ServiceAsyncTask. When that task completes, onCompleteListner starts
 * a GroupListWebCall.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.StoryActivity;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.ContactGrab;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddContact extends Activity implements OnEditorActionListener, OnCompleteListner {
	private Button btnGo;
	private EditText edtFstName, edtLstName, edtEmail;
	/**
	 * Filled from the edit texts by onclickGo; validation and both web calls read these fields, so
	 * they must be refreshed before either runs.
	 */
	protected String fname, lname, emailid;
	private String groupid;
	/**
	 * Non-null only when the launching intent carried a ContactItem under "COTACT"; it puts the
	 * screen into edit mode, both for prefilling and for choosing the edit command.
	 */
	private ContactItem gItem;
	public MyProgressDialog mypd;
	private DatabaseItem dbItem;
	private String xmlString;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so failures in the rest of creation already reach the custom
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupaddcontact);

		// Views must be found before the prefill steps below write into them.
		initUI();
		dbItem = new DatabaseItem(this);
		edtEmail.setOnEditorActionListener(this);

		gItem = (ContactItem) getIntent().getSerializableExtra("COTACT");

		if (gItem != null) {
			setValue();
		}
		// Only an intent whose flags equal exactly 2 prefills from ContactGrab; if gItem was also
		// set, these values overwrite the ones setValue wrote.
		if (getIntent().getFlags() == 2) {
			setValueFromContact();
		}

		mypd = new MyProgressDialog(AddContact.this);

		// A missing GID extra leaves groupid null, and it is handed to XMLWrite as is.
		groupid = getIntent().getStringExtra("GID");
		btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclickGo();

			}
		});

	}

	/**
	 * Runs for both the button and IME Go. Nothing is sent if validation fails, and when no
	 * network is available the method returns without showing any message.
	 */
	protected void onclickGo() {

		fname = edtFstName.getText().toString();
		lname = edtLstName.getText().toString();
		emailid = edtEmail.getText().toString();

		boolean Done = validation();
		if (Done == true) {
			// Hide key board
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			if (CheckNetwork.isNetworkAvailable(this)) {

				if (gItem != null) {
					callEditContactWebService();
				} else {
					callAddContactWebService();
				}

			}
		}
	}

	/**
	 * Splits ContactGrab.phoneName on single spaces: "Ann Lee Smith" gives first name Ann and last
	 * name Lee, and Smith is dropped; a one-word name clears the last name. An empty name splits
	 * into one empty part, so both fields end up empty.
	 */
	private void setValueFromContact() {
		String phoneName = ContactGrab.phoneName;
		String[] name = phoneName.split(" ");

		if (name.length > 0) {
			edtFstName.setText(name[0]);
			if (name.length > 1) {

				edtLstName.setText(name[1]);
			} else {
				edtLstName.setText("");
			}
		} else {
			edtFstName.setText("");
		}
		edtEmail.setText(ContactGrab.emailAdd);
	}

	/**
	 * Checks first name, then last name, then email, so at most one alert shows per attempt; it
	 * returns true only when all three pass.
	 */
	protected boolean validation() {
		boolean Done = false;
		if (fname.equals("")) {
			showDialog("Please Enter first Name");
		} else if (lname.equals("")) {
			showDialog("Please Enter last Name");
		}

		else {
			// emailValidation returns true when the address is rejected
			Done = !emailValidation(emailid);

		}
		return Done;
	}

	private boolean emailValidation(String emailId) {
		boolean Done = true;

		if (emailid.equals("")) {
			showDialog("Please Enter EmailID");
		} else if (!emailid.equals("")) {

			Pattern pattern;
			Matcher matcher;

			String EMAIL_PATTERN = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
			pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(emailid);
			if (matcher.matches()) {
				Done = false;
			} else {
				showDialog("InCorrect Mail ID");
			}

		}

		else {
			Done = false;
		}

		return Done;

	}

	/**
	 * The OK handler is empty, so the button only closes the alert; setCancelable(true) also lets
	 * back dismiss it.
	 */
	public void showDialog(String message) {
		new AlertDialog.Builder(this)
				.setTitle("Alert Message").setMessage(message.toString())
				.setTitle("Alert Message").setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(true).show();
	}

	private void setValue() {
		edtFstName.setText(gItem.getContact_fn());
		edtLstName.setText(gItem.getContact_ln());
		edtEmail.setText(gItem.getContact_email());
	}

	/*
	 * inIt UI
	 */
	private void initUI() {
		btnGo = (Button) findViewById(R.id.groupaddcontact_btn_go);

		edtFstName = (EditText) findViewById(R.id.groupaddcontact_edt_fstname);
		edtLstName = (EditText) findViewById(R.id.groupaddcontact_edt_lastname);
		edtEmail = (EditText) findViewById(R.id.groupaddcontact_edt_email);

	}

	/**
	 * Item ids 2, 5, 6 and 7 are the cases onOptionsItemSelected switches on, so a change here
	 * must be mirrored there.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		Menu m_menu = menu;
		m_menu.add(0, 2, 0, "Home");
		m_menu.add(0, 5, 0, "Hooks");
		m_menu.add(0, 6, 0, "Search");
		m_menu.add(0, 7, 0, "Stories");
		menu.findItem(2).setIcon(R.drawable.f_home);
		menu.findItem(5).setIcon(R.drawable.f_hooks);
		menu.findItem(6).setIcon(R.drawable.f_search);
		menu.findItem(7).setIcon(R.drawable.f_stories);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the four known ids; any other id returns false so the platform's default
		// handling runs.
		boolean bResult = true;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(this, HooksActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEARME", "2");
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(this, Search_Pelmenex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 7:
			intent = new Intent(this, StoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			bResult = false;
			break;
		}
		return bResult;
	}

	// Web service for online database
	private void callAddContactWebService() {
		// The empty last argument marks an add; the edit path passes the contact's id in that
		// place.
		xmlString = new XMLWrite(this).getDataForAddContact(groupid, fname, lname, emailid, "");

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "contact-add-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		// The id 1 comes back as the id argument of onCompleteListner, which ignores it.
		ServiceAsyncTask serviceAsyncTask = new ServiceAsyncTask(this, nameValuePairs, 1);
		serviceAsyncTask.setCompleteListner(this);
		serviceAsyncTask.setPDialogEnabled(true);
		serviceAsyncTask.execute();
	}

	private void callEditContactWebService() {
		xmlString = new XMLWrite(this).getDataForAddContact(groupid, fname, lname, emailid, gItem.getContact_id());

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "contact-edit-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask serviceAsyncTask = new ServiceAsyncTask(this, nameValuePairs, 1);
		serviceAsyncTask.setCompleteListner(this);
		serviceAsyncTask.setPDialogEnabled(true);
		serviceAsyncTask.execute();
	}

	/**
	 * Only IME_ACTION_GO acts; returning false also leaves the event to the editor's default
	 * handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_GO:
			onclickGo();
			break;

		default:
			break;

		}
		return false;
	}

	/**
	 * None of the three arguments is read, so whatever response arrives, a new GroupListWebCall is
	 * started.
	 */
	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int id) {
		new GroupListWebCall(this, true);
	}
}
