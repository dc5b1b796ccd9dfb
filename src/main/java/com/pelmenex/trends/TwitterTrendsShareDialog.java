/*
 * Offers share choices for one trend in a title-less dialog with a transparent background. The
 * email button asks about contacts and opens EmailShareContactsActivity or ShareTrendActivity with
 * the trend id. When online, the fb and twitter buttons set type to "1" or "2" and send a
 * share_trend_json request through ServiceAsyncTask. The task reports back through
 * onCompleteListner, which reads share-success and share-message from the response. For "2" it
 * asks a Yes/No question whose answer depends on type; otherwise it only shows the message. The
 * type field is therefore state shared between the button that started the request and the
 * response handler.
 */
package com.pelmenex.trends;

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
import com.pelmenex.viewhook.EmailShareContactsActivity;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TwitterTrendsShareDialog extends Dialog implements
		android.view.View.OnClickListener, OnCompleteListner {

	/**
	 * cancel is bound to the ll_twitpost button and emailLL to ll_email; btn_cancel is the button
	 * that only dismisses.
	 */
	private Button cancel,emailLL, fbLL;
	private Context con;
	private String xmlString, trendid;
	public String type;
	public Button btn_cancel;

	public TwitterTrendsShareDialog(Context context, String trendid, String title) {
		super(context);
		con = context;
		this.trendid = trendid;
		// requestWindowFeature must run before setContentView, which is why both come first here,
		// before any view lookup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_share_dialog);
		// Color 0 is fully transparent, so only what the layout itself draws is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		emailLL = (Button) findViewById(R.id.ll_email);
		fbLL = (Button) findViewById(R.id.ll_fbpost);
		cancel = (Button) findViewById(R.id.ll_twitpost);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		// The email button's label is the trend title passed in.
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
			dismiss();
			showDailogForSelection("Contacts","PelmeNex would like to access your contacts ?");
			break;
		case R.id.ll_fbpost:
			// With no network, the dialog just closes, and no request or message follows.
			if (CheckNetwork.isNetworkAvailable(con)) {
				type = "1";
				callReportWebService();
			}
			// Dismissed right after the request starts; the response later arrives at
			// onCompleteListner on this same object.
			dismiss();
			break;
		case R.id.ll_twitpost:
			if (CheckNetwork.isNetworkAvailable(con)) {
				type = "2";
				callReportWebService();
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public void callReportWebService()
	{
		// type must be set before this call; it goes into the request XML together with trendid.
		xmlString = new XMLWrite(con).getDataForShareFBTrends(trendid, type);
	

		DatabaseItem dbItem = new DatabaseItem(con);
			
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

		nameValuePairs.add(new BasicNameValuePair("cmd", "share_trend_json"));
		// The request carries the command name, the session guid from DatabaseItem and the XML
		// built above.
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		
		 ServiceAsyncTask task = new ServiceAsyncTask(con,nameValuePairs,0);
		 task.setCompleteListner(this);
		 task.setPDialogEnabled(true);
		 task.execute(new String[0]);
	}
	
	/**
	 * A plain notice; OK only closes it.
	 */
	public void showDialog(String msg)
	{
        new AlertDialog.Builder(con)
        .setTitle("Alert Message")
        .setMessage(msg.toString())
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
               
            }
       }).setCancelable(true).show();
	}
	
	private void showDailog(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Type "1" means the fb button started the share, and con must then be a
						// ViewTwitterActivity or the cast fails. Any other type opens ToolTwitter.
						if(type =="1"){
									((ViewTwitterActivity)con).onClickfb();
								}else 
								{
									Intent intnT = new Intent(con,ToolTwitter.class);
									con.startActivity(intnT);
								}
								
										
							}
						});
				myAlertDialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				myAlertDialog.show();
			}

	/**
	 * Yes opens EmailShareContactsActivity and No opens ShareTrendActivity. Both receive the trend
	 * id as TRENDID, so either answer continues the share.
	 */
	private void showDailogForSelection(String title, String Message) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(con, EmailShareContactsActivity.class);
						intent.putExtra("TRENDID", trendid);
						con.startActivity(intent);
										arg0.dismiss();
							}
						});
				myAlertDialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent = new Intent(con, ShareTrendActivity.class);
								intent.putExtra("TRENDID", trendid);
								con.startActivity(intent);
								arg0.dismiss();
							}
						});
				myAlertDialog.show();
			}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int id) {
		
		// A missing "share-success" key is treated like any value other than "2". "2" leads to the Yes/No
		// prompt, and any other value just shows the message.
		if("2".equals(jItem.getRespList().get("share-success"))){
			
			// Without a share-message, neither branch shows anything.
			String msg = jItem.getRespList().get("share-message");
			
			if(msg != null)
				showDailog("Message",msg);
			
				
		}else{
			String msg = jItem.getRespList().get("share-message");
			if(msg != null)
				showDialog(msg);
		}
	}
}
