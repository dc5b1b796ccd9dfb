/*
 * Shares stories by email: the intent gives the story ids and, optionally, addresses to prefill.
 * Tapping send with an empty field just closes the screen. Otherwise the typed text and ids are
 * written to XML by XMLWrite and posted with the session GUID through ServiceAsyncTask when a
 * network is available. The reply's message decides the outcome: "OK" shows a toast and closes,
 * and anything else is shown in a dialog whose button closes the screen.
 */
package com.pelmenex.stories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class StoryEmailShareActivity extends Activity implements
		OnCompleteListner, View.OnClickListener {
	private ArrayList<String> Email_Address = new ArrayList<String>();
	private Button share_email;
	private String story_ids, email_nickname;
	private EditText edt_email;
	private XMLWrite xml_write_data;
	/**
	 * Static, so it is shared by every instance; init_Parameter_To_Write sets it just before
	 * callNewStoryWebService reads it.
	 */
	private static String send_Param_Data;
	String formatedString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installs the app's crash handler before any other setup runs.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initUI();
		// getExtras() must not be null, so the starting intent has to carry extras including
		// "Story_Ids".
		story_ids = StoryEmailShareActivity.this.getIntent().getExtras()
				.getString("Story_Ids");
		if (this.getIntent().getStringArrayListExtra("EMAIL") != null) {
			Email_Address = this.getIntent()
					.getStringArrayListExtra("EMAIL");
			// ArrayList.toString gives "[a@x, b@y]"; removing the brackets leaves "a@x, b@y" for
			// the edit field.
			formatedString = Email_Address.toString().replace("[", "")
					.replace("]", "");
			edt_email.setText(formatedString);
		}
	}

	private void initUI() {
		share_email = (Button) findViewById(R.id.share_btn_send);
		share_email.setOnClickListener(this);
		edt_email = (EditText) findViewById(R.id.share_edit_user_email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_btn_send:
			// An empty field closes the screen without contacting the server.
			if (edt_email.getText().toString().equals("")) {
				finish();
			} else {
				init_Parameter_To_Write();

			}
			break;
		default:
			break;
		}
	}

	private void init_Parameter_To_Write() {
		email_nickname = edt_email.getText().toString();
		xml_write_data = new XMLWrite(StoryEmailShareActivity.this);
		send_Param_Data = xml_write_data.getEmailStoriesXMLData(story_ids,
				email_nickname);
		doParsing();
	}

	private void doParsing() {
		// With no network nothing is sent and no message is shown.
		if (CheckNetwork.isNetworkAvailable(this)) {
			callNewStoryWebService();
		}
	}

	private void showDialog(String message) {
		// The server's "OK" is matched ignoring case.
		if (message.equalsIgnoreCase("OK")) {
			Toast.makeText(StoryEmailShareActivity.this,"Story is shared successfully",Toast.LENGTH_SHORT).show();
			finish();
		} else {
			myDialog(message);
		}
	}

	private void myDialog(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(msg);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				StoryEmailShareActivity.this.finish();

			}
		});

		alertDialog.show();
	}

	private void callNewStoryWebService() {
		DatabaseItem dbItem = new DatabaseItem(StoryEmailShareActivity.this);
		// The capacity of 1 is only an initial size; three pairs are added.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		ServiceAsyncTask task = new ServiceAsyncTask(
				StoryEmailShareActivity.this, nameValuePairs, 1);
		task.setCompleteListner(this);
		// Turns on the task's progress dialog.
		task.setPDialogEnabled(true);
		task.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		// Only the message of the parsed reply is used to decide between the toast and the dialog.
		showDialog(jItem.getMessage());
	}
}
