/*
 * Lets the user share a trend by e-mail. It reads the trend id (TRENDID) and an optional address
 * list (EMAIL) from the intent, and prefills the address box from that list. On send, an empty box
 * just closes the screen. Otherwise, when the network is available, it posts share_trend_json with
 * XML from XMLWrite and the session guid. The screen finishes as soon as any reply arrives.
 */
package com.pelmenex.trends;

import android.app.Activity;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareTrendActivity extends Activity implements
		OnCompleteListner 
{
	private EditText repoText;
	private Button repoButton;
	private String hookiguid;
	private String xmlString;
	private ArrayList<String> Email_Address = new ArrayList<String>();
	 String formatedString;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// This installs the handler for every thread in the process, before the Activity's own
		// setup runs.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				ShareTrendActivity.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Must run before the EMAIL prefill below, which uses repoText.
		initUI();
		hookiguid=getIntent().getStringExtra("TRENDID");
		if(getIntent().getStringArrayListExtra("EMAIL")!=null)
		{
			Email_Address=getIntent().getStringArrayListExtra("EMAIL");
			formatedString = Email_Address.toString().replace("[", "").replace("]", "");
			repoText.setText(formatedString);
		}

		repoButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				if(repoText.getText().toString().equals(""))
				{
					finish();
				}
				else
				{
						// Without a network nothing is sent and the screen stays open.
						if(CheckNetwork.isNetworkAvailable(ShareTrendActivity.this))
						{
							callReportWebService();
						}

				}


			}
		});
	}

	private void initUI()
	{
		repoButton=(Button)findViewById(R.id.share_btn_send);
		repoText=(EditText)findViewById(R.id.share_edit_user_email);
	}

	//Calls the web service to share the trend with the entered e-mail addresses
	public void callReportWebService()
	{
		XMLWrite xml=new XMLWrite(this);
		// The box text is passed exactly as typed, commas and spaces included, along with a fixed
		// "0".
		xmlString=xml.getDataForShareEmailTrends(hookiguid,repoText.getText().toString(),"0");
		DatabaseItem dbItem=new DatabaseItem(this);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "share_trend_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask asyncTask=new ServiceAsyncTask(this, nameValuePairs, 0);
		asyncTask.setCompleteListner(this);
		asyncTask.setPDialogEnabled(true);
		asyncTask.execute();
	}
	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id)
	{
		doParse(responce,jItem);
	}
	/**
	 * The reply content is not examined; the screen closes whatever the result.
	 */
	private void doParse(String responce, JRespMessageItem jItem)
	{
		finish();
	}
}
