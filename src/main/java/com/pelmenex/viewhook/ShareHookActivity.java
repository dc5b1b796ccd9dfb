/*
 * Lets the user share a hook with e-mail addresses, or, when opened with an empty hook guid, hands
 * the typed addresses back to the caller. onCreate reads the HOOKGUID and EMAIL extras and fills
 * the address field. The send button then either closes the screen, returns the text as an
 * EMAIL_ADD result, or calls callReportWebService. That method posts the share request through
 * ServiceAsyncTask. Its completion reaches onCompleteListner and doParse, which close the activity
 * whatever the reply holds.
 */
package com.pelmenex.viewhook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

//Share Activity to Share Hook to user
public class ShareHookActivity extends Activity implements OnCompleteListner{


	private String hookiguid;
	private EditText repoText;
	private Button repoButton;
	private String xmlString; 
	private ArrayList<String> Email_Address = new ArrayList<String>();
	String formatedString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The handler is installed before super.onCreate so that a crash anywhere later in
		// start-up already reaches UnCaughtException; it replaces the process-wide default
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ShareHookActivity.this));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		initUI();

		hookiguid = getIntent().getStringExtra("HOOKGUID");
		
		if(getIntent().getStringArrayListExtra("EMAIL") != null){
			Email_Address = getIntent().getStringArrayListExtra("EMAIL");
			// ArrayList.toString gives "[a, b]", and stripping the brackets leaves "a, b", the
			// same comma-separated text a user would type.
			formatedString= Email_Address.toString().replace("[", "").replace("]", "");
			repoText.setText(formatedString);
			
		}

		repoButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {


				// An empty field closes the screen without setting a result, so a caller waiting
				// for one receives RESULT_CANCELED.
				if(repoText.getText().toString().equals(""))
				{
					finish();
				}
				else if (hookiguid.equalsIgnoreCase("")){
					Intent intent = new Intent();
					intent.putExtra("EMAIL_ADD",repoText.getText().toString());
					setResult(RESULT_OK, intent);
					ShareHookActivity.this.finish();
				}else{
					// Without a network the click does nothing and the screen stays open.
					if(CheckNetwork.isNetworkAvailable(ShareHookActivity.this))
					{
						callReportWebService();
					}
				}
			}
		});
	}


	private void initUI(){
		repoButton=(Button) findViewById(R.id.share_btn_send);
		repoText = (EditText) findViewById(R.id.share_edit_user_email);		

	}

	/**
	 * This method reads data from db and makes a webservice call
	 */
	public void callReportWebService(){
		// The whole field is passed as one string, so several addresses travel as a single
		// comma-separated value.
		xmlString = new XMLWrite(this).getDataForShareEmail(hookiguid, repoText.getText().toString(), "0");
		
		DatabaseItem dbItem = new DatabaseItem(this);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "share-hook-json"));
		// The request is tied to the session guid stored in the local database.
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask lServiceAsyncTask = new ServiceAsyncTask(this, nameValuePairs, 0);
		lServiceAsyncTask.setCompleteListner(this);
		lServiceAsyncTask.setPDialogEnabled(true);
		lServiceAsyncTask.execute();
	}

	@Override
	public void onCompleteListner(String string, JRespMessageItem messageItem, int mCallCount) {
		doParse(string, messageItem);		
		Log.e("SHARE-HOOK-RESPONSE", string+"");
	}

	/**
	 * Closes the screen once the server has answered.
	 */
	private void doParse(String string, JRespMessageItem messageItem){
		finish();
	}
}
