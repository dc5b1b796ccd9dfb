/*
 * Sends an invitation for one group to a list of addresses typed into a text field or passed in by
 * the contact picker. The group comes from the "GROUPID" extra, and an optional "EMAIL" list is
 * used to pre-fill the field. When Go is tapped, the field text is turned into invite XML and
 * posted as "group-invite-json" through ServiceAsyncTask. If the reply holds a "details" entry, it
 * is shown in a dialog whose OK returns to MyGroups.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupInvite extends Activity implements OnCompleteListner

{
	private Button btnGo;
	private EditText edtContact;
	public String groupId;
	public String xmlString;
	private ArrayList<String> Email_Address = new ArrayList<String>();
	private String invitelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(GroupInvite.this));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupinvite);
		groupId = getIntent().getStringExtra("GROUPID");
		initUI();
		if (getIntent().getStringArrayListExtra("EMAIL") != null) {

			Email_Address = getIntent().getStringArrayListExtra("EMAIL");
			formatedString = Email_Address.toString().replace("[", "")
					.replace("]", "");
			edtContact.setText(formatedString);
		}

		btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The text is read at tap time, so edits made after pre-filling are sent.
				// xmlString is built before the network check, so callJoinGroupWebService always
				// finds it set.
				invitelist = edtContact.getText().toString();
				xmlString = new XMLWrite(GroupInvite.this)
						.getDataForInviteGroups(groupId, invitelist);
				if (CheckNetwork.isNetworkAvailable(GroupInvite.this))
				{
					callJoinGroupWebService();
				} 
			}
		});
	}

	private void initUI()
	{
		btnGo = (Button) findViewById(R.id.groupinvite_btn_go);
		edtContact = (EditText) findViewById(R.id.groupinvite_edt_contacts);
	}

	private String formatedString;

	/**
	 * The argument is used as the dialog message, while the title is always "Invite".
	 * FLAG_ACTIVITY_CLEAR_TOP takes the user back to an existing MyGroups and removes the screens
	 * above it.
	 */
	public void showDialog(String title) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				GroupInvite.this);
		{
			alertDialog.setTitle("Invite").setMessage(title.toString())
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(GroupInvite.this,
									MyGroups.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(intent);

						}
					})

					.setCancelable(true).show();

		}
	}

	/**
	 * Has the same form as the join request, but with the invite command. It depends on xmlString
	 * having been set by the Go handler first.
	 */
	private void callJoinGroupWebService() {
		DatabaseItem dbItem = new DatabaseItem(GroupInvite.this);

		List<NameValuePair> nameValuePairs;
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "group-invite-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask myServiceTask = new ServiceAsyncTask(
				GroupInvite.this, nameValuePairs, 1);
		myServiceTask.setCompleteListner(this);
		myServiceTask.setPDialogEnabled(true);
		myServiceTask.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {

		// Only the "details" entry is read; without it no dialog appears and the screen stays
		// open.
		final HashMap<String, String> item = jItem.getRespList();
		if (item.get("details") != null) {
			showDialog(item.get("details"));
		}
	}

}
