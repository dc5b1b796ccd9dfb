/*
 * Shows a title-less share dialog with a cancel button, an email button and two social buttons.
 * The email button asks about contact access and then opens EmailShareContactsActivity or
 * ShareHookActivity with the hook guid. When the network is available, each social button sets
 * type to "1" or "2", builds an XML payload with XMLWrite and posts it through ServiceAsyncTask.
 * The reply arrives in onCompleteListner, which shows either a plain alert or a Yes/No dialog. Yes
 * opens Facebook through the hosting ViewHookActivity or starts ToolTwitter, depending on type.
 * The type and xmlString fields are set in onClick before the request and are read by these later
 * callbacks.
 */
package com.pelmenex.viewhook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.tools.ToolTwitter;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class CustomDialog extends Dialog implements View.OnClickListener,
		OnCompleteListner {

	private Button emailLL, fbLL, cancel;
	public Button btn_cancel;
	private Context con;
	private String hookid, guid;
	private String xmlString;
	public String type;

	public CustomDialog(Context context,
			String guid, String hookid, String TextViewTitle) {

		super(context);
		con = context;
		this.guid = guid;
		this.hookid = hookid;
		// Android requires window features to be requested before content is set, so this call has
		// to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_share_dialog);
		// A colour of 0 is fully transparent, so only the layout's own drawing is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		emailLL = (Button) findViewById(R.id.ll_email);
		fbLL = (Button) findViewById(R.id.ll_fbpost);
		// Despite its name, this field holds the ll_twitpost button, and its clicks go to the
		// Twitter case in onClick.
		cancel = (Button) findViewById(R.id.ll_twitpost);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		emailLL.setText(TextViewTitle);

		btn_cancel.setOnClickListener(this);
		fbLL.setOnClickListener(this);
		cancel.setOnClickListener(this);
		emailLL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;

		case R.id.ll_email:

			// The follow-up alert is built on con rather than on this dialog, so it still appears
			// after this dialog is dismissed.
			dismiss();
			showDailogForSelection("Contacts",
					"PelmeNex would like to access your contacts ?");

			break;

		case R.id.ll_fbpost:
			if (CheckNetwork.isNetworkAvailable(con)) {

				// type is read again in showDailog's Yes handler once the server has replied.
				type = "1";

				XMLWrite xmlWrite = new XMLWrite(con);
				xmlString = xmlWrite.getDataForShareFB(guid, hookid, type);
				callReportWebService();
			}
			// The dialog closes even when there is no network, in which case nothing is sent and
			// no message is shown.
			dismiss();

			break;
		case R.id.ll_twitpost:
			if (CheckNetwork.isNetworkAvailable(con)) {
				type = "2";
				XMLWrite xmlWrite = new XMLWrite(con);
				xmlString = xmlWrite.getDataForShareTW(guid, hookid, type);
				callReportWebService();
			}
			dismiss();
			break;

		}

	}

	/**
	 * Sends cmd, the session guid from DatabaseItem (not the hook guid) and xmlString, so
	 * xmlString must already be set. The request id 0 comes back as id in onCompleteListner, and a
	 * progress dialog is shown while the request runs.
	 */
	public void callReportWebService() {
		DatabaseItem dbItem = new DatabaseItem(con);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "share-hook-json"));
		nameValuePairs.add(new BasicNameValuePair("guid",
				dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask asyncTask = new ServiceAsyncTask(con, nameValuePairs,
				0);
		asyncTask.setCompleteListner(this);
		asyncTask.setPDialogEnabled(true);
		asyncTask.execute();
	}

	/**
	 * The OK handler is empty because the button only needs to close the alert.
	 */
	public void showDialog(String shareEmail) {
		new AlertDialog.Builder(con)
				.setTitle("Alert Message")
				.setMessage(shareEmail.toString())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).setCancelable(true).show();

	}

	private void showDailog(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);

		myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// For "1", con is cast to ViewHookActivity, so this path needs the dialog to be
				// opened from that activity. Any other type starts ToolTwitter.
				if (type == "1") {
					((ViewHookActivity) con).onClickfb();
				} else {
					Intent intnT = new Intent(con, ToolTwitter.class);
					con.startActivity(intnT);
				}

			}
		});

		myAlertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		myAlertDialog.show();
	}

	/**
	 * Both answers open a screen carrying guid as HOOKGUID. Yes goes to contact selection first,
	 * and No goes straight to the share screen.
	 */
	private void showDailogForSelection(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);

		myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(con,
						EmailShareContactsActivity.class);
				intent.putExtra("HOOKGUID", guid);
				con.startActivity(intent);
				arg0.dismiss();

			}
		});

		myAlertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

				Intent intent = new Intent(con, ShareHookActivity.class);
				intent.putExtra("HOOKGUID", guid);
				con.startActivity(intent);
				arg0.dismiss();
			}
		});
		myAlertDialog.show();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem item,
			int id) {
		String verifyMessage;

		// A "share-success" of "2" asks the user to confirm opening Facebook or Twitter, and any
		// other value, or none, only shows the message. With no "share-message", nothing is shown.
		if ("2".equals(item.getRespList().get("share-success"))) {

			verifyMessage = item.getRespList().get("share-message");
			if (verifyMessage != null) {
				showDailog("Message", verifyMessage);
			}

		} else {
			verifyMessage = item.getRespList().get("share-message");
			if (verifyMessage != null) {
				showDialog(verifyMessage);
			}

		}

	}
}
