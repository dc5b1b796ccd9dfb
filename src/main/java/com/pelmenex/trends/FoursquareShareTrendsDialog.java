/*
 * Shows a share menu for one trend, with four buttons. The button labelled with the trend title
 * asks about contact access, then opens either the contact picker or the manual e-mail screen. Two
 * buttons post the trend to the share service with type "1" or "2", and btn_cancel closes the
 * menu. The service reply comes back through onCompleteListner to doParse, which shows either a
 * plain alert or a yes/no prompt. The yes/no prompt reads the type stored when the request was
 * sent, and for type "1" it casts the context to ViewFoursquareActivity.
 */
package com.pelmenex.trends;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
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

public class FoursquareShareTrendsDialog extends Dialog implements android.view.View.OnClickListener, OnCompleteListner
{
	/**
	 * Despite its name, cancel holds the ll_twitpost button; btn_cancel is the one that closes the
	 * dialog.
	 */
	private Button emailLL,fbLL,cancel;
	private String trendid;
	private Context con;
	private String xmlString;
	public String type;
	public Button btn_cancel;
	
	public FoursquareShareTrendsDialog(final Context context,String trendid,String title) {
		super(context);
		con=context;
		System.out.println(""+con);
		
		this.trendid=trendid;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_share_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        emailLL=(Button)findViewById(R.id.ll_email);
		fbLL=(Button)findViewById(R.id.ll_fbpost);
		cancel=(Button)findViewById(R.id.ll_twitpost);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		
		// The trend title becomes the label of the e-mail button.
		emailLL.setText(title);
		
		btn_cancel.setOnClickListener(this);
        fbLL.setOnClickListener(this);
        cancel.setOnClickListener(this);
        emailLL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_cancel:
			dismiss();
			break;
			
		case R.id.ll_email:
			// The dialog closes first; the follow-up AlertDialog is built on con, so it does not
			// depend on this dialog staying open.
			dismiss();
			showDailogForSelection("Contacts", "PelmeNex would like to access your contacts ?");
			break;
			
		case R.id.ll_fbpost:
		
			// With no network nothing is sent and the dialog still closes, with no message shown.
			if(CheckNetwork.isNetworkAvailable(con))
			{	
				// Kept in a field because showDailog reads it later, when the service reply
				// arrives.
				type="1";
				callReportWebService();
			}
			dismiss();
			break;
		case R.id.ll_twitpost:
			
			if(CheckNetwork.isNetworkAvailable(con))
			{
				type="2";
				callReportWebService();
			}
			dismiss();
			break;
		}
		
	}
		
	public void callReportWebService()
	{
		XMLWrite xml=new XMLWrite(con);
		// The XML payload carries the trend id and the chosen type.
		xmlString=xml.getDataForShareFBTrends(trendid,type);
		DatabaseItem dbItem=new DatabaseItem(con);
		// The 1 is only the starting capacity; the list grows to three pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "share_trend_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(con,nameValuePairs,0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute(new String[0]);
	}
	/**
	 * Plain alert for the reply message; OK just closes it. The caller checks for null first,
	 * since null would fail at toString.
	 */
	public void showDialog(String responseString)
	{
		new AlertDialog.Builder(con).setTitle("Alert Message") .setMessage(responseString.toString())
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{

				}
			})
		.setCancelable(true)
		.show();
	}
	
	private void showDailog(String msgTitle, String Message)
	{
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);

		myAlertDialog.setTitle(msgTitle);
		myAlertDialog.setMessage(Message);

		myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// This compares references. A value set from the literal "1" in onClick is the
				// same interned string, so that case matches. Any other type, including "2" or
				// null, opens ToolTwitter.
				if(type=="1")
				{
					((ViewFoursquareActivity)con).onClickfb();
				}
				else
				{
					Intent intnT = new Intent(con, ToolTwitter.class);
					con.startActivity(intnT);
				}
			}
		});

		myAlertDialog.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
			}
		});
		myAlertDialog.show();
	}


	/**
	 * Yes opens the contact picker and No opens ShareTrendActivity for typed addresses; both pass
	 * the trend id as TRENDID.
	 */
	private void showDailogForSelection(String msgTitle, String Message)
	{

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(msgTitle);
		myAlertDialog.setMessage(Message);

		myAlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				Intent intent = new Intent(con, EmailShareContactsActivity.class);
				intent.putExtra("TRENDID", trendid);
				
				con.startActivity(intent);
				arg0.dismiss();
			}
		});

		myAlertDialog.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				Intent intent = new Intent(con, ShareTrendActivity.class);
				intent.putExtra("TRENDID", trendid);
				con.startActivity(intent);
				arg0.dismiss();
			}
		});
		myAlertDialog.show();
	}
	
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id)
	{
		// The reply is handled before it is logged.
		doParse(responce,jItem);
		Log.e("FOURSQUARE-SHARE-TREND-RESPONSE", ""+responce);
	}
	private void doParse(String responce, JRespMessageItem jItem)
	{
		// share-success "2" (account not linked) gets the yes/no dialog with share-message, as in
		// the other share dialogs. Any other value shows share-message as a plain alert.
		String mess = jItem.getRespList().get("share-message");
		// The constant comes first, so a missing share-success key gives false instead of
		// throwing.
		if("2".equals(jItem.getRespList().get("share-success")))
		{
			// When share-message is absent, no dialog appears on either branch.
			if(mess != null)
			{
				showDailog("Message",mess);
			}
		}
		else
		{
			if(mess != null)
			{
				showDialog(mess);
			}
		}

	}
}
