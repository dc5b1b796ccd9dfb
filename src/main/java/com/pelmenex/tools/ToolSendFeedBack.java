/*
 * Collects free-text feedback and posts it to the web service. Send hides the keyboard and trims
 * the text. If nothing is left, the activity finishes; otherwise it builds the request XML with
 * XMLWrite, checks for a connected network, and starts a ServiceAsyncTask with cmd
 * "feedback_json", the XML and the session guid. The task calls back onCompleteListner, which
 * shows a dialog with the server's message, and the dialog's OK button finishes the activity.
 * Without a network only a toast is shown and the screen stays open.
 */
package com.pelmenex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.database.DatabaseItem;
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

public class ToolSendFeedBack extends Activity implements View.OnClickListener, OnCompleteListner {
	private XMLWrite xml_write_data;
	/**
	 * Static, so every instance shares it. init_Parameter_To_Write sets it just before
	 * callFeedbackWebService reads it.
	 */
	private static String send_Param_Data;
	Button feedback_cancel, feedback_send;
	EditText feedback_edtText;
	private DatabaseItem dbItem;
	String feedback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initUI();

		String appVersion = "2.2.0"; //place your app version here in case getPackageInfo() fails.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView AppVersionText = (TextView)findViewById(R.id.feedback_appversion);
		// The label joins the package's versionName, or the fallback, with the appversion string
		// resource.
		AppVersionText.setText("PelmeNex version: " + appVersion + " " + getString(R.string.appversion));
	}

	private void initUI() {
		feedback_cancel = (Button) findViewById(R.id.feedback_btn_cancel);
		feedback_cancel.setOnClickListener(this);
		feedback_send = (Button) findViewById(R.id.feedback_btn_send);
		feedback_send.setOnClickListener(this);
		feedback_edtText = (EditText) findViewById(R.id.feedback_edit_username);
	}
	
	/**
	 * Uses the decor view's window token, so the soft keyboard is dismissed whichever view has
	 * focus.
	 */
	private void hideKeyBoard(){
		InputMethodManager inputManager = (InputMethodManager) 
                getSystemService(Context.INPUT_METHOD_SERVICE); 
          inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                      InputMethodManager.HIDE_NOT_ALWAYS); 
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn_send:
			hideKeyBoard();
			init_Parameter_To_Write();
			break;
		case R.id.feedback_btn_cancel:
			hideKeyBoard();
			finish();
			break;
		}
	}

	private void init_Parameter_To_Write() {
		feedback = feedback_edtText.getText().toString().trim();
		
		 // Input of only spaces trims to "" and closes the screen without a request or a message.
		 if (feedback.equals("")) {
			 finish(); 
		}else{
			xml_write_data = new XMLWrite(this);
			send_Param_Data = xml_write_data.getSendFeedBackXMLData(feedback);
			doParsing();	
		}
	}


	private void doParsing() {
		if (isNetworkAvailable()) {
			callFeedbackWebService();		
		} else {
			showToast("No Network Connection!!!");
		}
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public boolean isNetworkAvailable() {
		// available is never changed. The method returns true on the first network in state
		// CONNECTED, and false otherwise, including when the service or the list is null.
		boolean available = false;
		/** Getting the system's connectivity service */
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			/** Getting all the network info */
			NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
			
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					/**
					 * Try to check if there exists any source for the internet
					 * connection
					 */
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return available;
	}
	
	private void showDialog(String message) {
		// The check ignores case, so "ok" also counts as success. Success shows a fixed title and
		// clears the text field; any other reply is shown verbatim as the title.
		if(message.equalsIgnoreCase("OK"))
		{
			myDialog("FeedBack Send Successfully");
			feedback_edtText.setText("");
		}
		else
		{
			myDialog(message);
		}
	}

	private void myDialog(String msg)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		
		// Set Title
		alertDialog.setTitle(msg);

		// Set Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 dialog.cancel();
				 ToolSendFeedBack.this.finish();
			 }
		});
		alertDialog.show();
	}
	
	//calling feedback webservice
	private void callFeedbackWebService(){
		// DatabaseItem is created here only to supply the session guid for the request.
		dbItem = new DatabaseItem(this);
		List<NameValuePair> nameValuePairs;
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "feedback_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		// The id 0 is not checked by onCompleteListner; the enabled progress dialog covers the
		// wait.
		ServiceAsyncTask serviceAsyncTask = new ServiceAsyncTask(this, nameValuePairs, 0);
		serviceAsyncTask.setCompleteListner(this);
		serviceAsyncTask.setPDialogEnabled(true);
		serviceAsyncTask.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int id) {
		// Every reply goes through showDialog, whatever the id.
		showDialog(jItem.getMessage());
	}
}
