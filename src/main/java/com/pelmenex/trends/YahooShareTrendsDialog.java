/*
 * Offers the sharing choices for one trend in a borderless dialog. Cancel closes it. The email
 * button asks whether to use contacts, then opens EmailShareContactsActivity or
 * ShareTrendActivity. The other two buttons post a "share_trend_json" request with type "1" or
 * "2". The reply's "share-message" is shown in one of two alerts, and the Yes button of the second
 * uses type to choose between YahooActivity.onClickfb and ToolTwitter, casting the context to
 * YahooActivity for the first.
 */
package com.pelmenex.trends;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.tools.ToolTwitter;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.EmailShareContactsActivity;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YahooShareTrendsDialog extends Dialog implements
android.view.View.OnClickListener, OnCompleteListner {

	private Context con;
	private Button emailLL, fbLL, cancel;
	/**
	 * Set to "1" or "2" just before callReportWebService and read later by showDailog's Yes
	 * handler; it stays null until one of those buttons is pressed.
	 */
	public String type;
	
	public Button btn_cancel;
	private String xmlString;
	private String trendid;

	public YahooShareTrendsDialog(Context context,String trendid,String title) {
		super(context);
		
		con = context;
		this.trendid=trendid;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_share_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// set the custom dialog buttons
		emailLL = (Button) findViewById(R.id.ll_email);
		fbLL = (Button) findViewById(R.id.ll_fbpost);
		// The field named cancel holds the ll_twitpost button, which sends the "2" share.
		cancel = (Button) findViewById(R.id.ll_twitpost);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		emailLL.setText(title);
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
			// This dialog closes before the contacts question appears; the question is built on
			// con, so it does not depend on this dialog staying open.
			dismiss();
			showDailogForSelection("Contacts",
					"PelmeNex would like to access your contacts ?");

			break;
		case R.id.ll_fbpost:
			// Without network nothing is sent, but the dialog still closes.
			if (CheckNetwork.isNetworkAvailable(con)) {
				type = "1";
				callReportWebService();
			}
			dismiss();
			break;
		case R.id.ll_twitpost:
			if (CheckNetwork.isNetworkAvailable(con)) {
				type = "2";
				callReportWebService();
			}
			dismiss();
			break;
		}
	}

	public void callReportWebService() {

		// 1.Creating Request
		XMLWrite r = new XMLWrite(con);
		// The XML carries trendid and the type set by the pressed button. The task's int is 0, and
		// onCompleteListner ignores it because this class sends only one kind of request.
		xmlString = r.getDataForShareFBTrends(trendid,
				type);
		DatabaseItem dbItem = new DatabaseItem(con);
		// 2.Forming request object with querry parameter
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "share_trend_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(con, nameValuePairs,
				0);
		task.setCompleteListner(YahooShareTrendsDialog.this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,int type) {
		// A share-success of "2" asks whether to connect the account; any other value, or none,
		// shows the message with only an OK button.
		if ("2".equals(jItem.getRespList().get("share-success"))) {
			String mess = jItem.getRespList().get("share-message");
			if (mess != null)
				showDailog("Message", mess);
		} else {
			String mess = jItem.getRespList().get("share-message");
			if (mess != null)
				showDialog(mess);
		}
	}
	
	public void showDialog(String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle("Alert Message");
		myAlertDialog.setMessage((CharSequence) Message.toString());
		// The OK handler does nothing itself; the alert closes on the button press.
		myAlertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		myAlertDialog.setCancelable(true);
		myAlertDialog.show();
	}

	private void showDailog(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);
		// Yes sends type "1" to YahooActivity.onClickfb and any other value to ToolTwitter; No
		// only closes the alert.
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (type == "1") {
							((YahooActivity) con).onClickfb();
						} else {
							Intent intnT = new Intent(con, ToolTwitter.class);
							con.startActivity(intnT);
						}
					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
					}
				});
		myAlertDialog.show();
	}
	
	
	private void showDailogForSelection(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);
		// Yes opens EmailShareContactsActivity and No opens ShareTrendActivity, each with the
		// trend id under "TRENDID".
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						Intent intent = new Intent(con,EmailShareContactsActivity.class);
						intent.putExtra("TRENDID",trendid);
						con.startActivity(intent);
						dialog.dismiss();
					}
				});
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(con,ShareTrendActivity.class);
						intent.putExtra("TRENDID",trendid);
						con.startActivity(intent);
						dialog.dismiss();
					}
				});
		myAlertDialog.show();
	}

}
