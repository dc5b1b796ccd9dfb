/*
 * A dialog offering to share the given stories by email, Facebook or Twitter. The Facebook and
 * Twitter buttons send a share request for the story ids to the web service and close the dialog.
 * The response's share type, success value and message then choose between a toast and a Yes/No
 * prompt that can open ToolFB or ToolTwitter. The email button closes the dialog and asks about
 * contacts, then opens one of two email-share screens with the same ids.
 */
package com.pelmenex.stories;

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
import android.widget.Toast;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.tools.ToolFB;
import com.pelmenex.tools.ToolTwitter;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.EmailShareContactsActivity;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomShareDialog extends Dialog implements View.OnClickListener,
		OnCompleteListner {
	private Button emailLL, fbLL, twitterLL, btn_Cancel;
	/**
	 * Passed as is to the XML builders and to both email-share screens.
	 */
	private String story_ids;
	/**
	 * Context used for the web request, the follow-up dialogs and every activity start.
	 */
	private Context con;
	private XMLWrite xml_write_data;
	private String send_Param_Data;
	/**
	 * Filled from each share response; a key missing from a later response leaves the earlier
	 * value in place.
	 */
	private String share_type, success_msg, share_msg;

	/**
	 * doc becomes the label of the email button.
	 */
	public CustomShareDialog(Context context, String storyids, String doc) {
		super(context);
		this.con = context;
		this.story_ids = storyids;
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.custom_share_dialog);

		btn_Cancel = (Button) findViewById(R.id.btn_cancel);
		emailLL = (Button) findViewById(R.id.ll_email);
		fbLL = (Button) findViewById(R.id.ll_fbpost);
		twitterLL = (Button) findViewById(R.id.ll_twitpost);
		
		emailLL.setText(doc);

		fbLL.setOnClickListener(this);
		twitterLL.setOnClickListener(this);
		emailLL.setOnClickListener(this);
		btn_Cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_cancel:

			dismiss();
			break;

		case R.id.ll_email:
			// The contacts question is a separate AlertDialog built on con, so it still shows
			// after this dialog is gone.
			dismiss();
			showDailogForSelection("Contacts","PelmeNex would  like to access your contacts ?");
			break;
		case R.id.ll_fbpost:
			// The request is started before the dialog closes; its response still comes back to
			// this object's onCompleteListner.
			shareFB();
			dismiss();
			break;
		case R.id.ll_twitpost:
			shareTW();
			dismiss();
			break;

		default:
			break;

		}
	}
	
	/********************************************************************
	 * FACEBOOK SHARE
	 ********************************************************************/
	public void shareFB() {
		send_Param_Data = "";
		xml_write_data = new XMLWrite(con);
		send_Param_Data = xml_write_data
				.getFBStoriesXMLData(story_ids);
		
		doParsing();
	}
	
	/********************************************************************
	 * TWITTER SHARE
	 ********************************************************************/
	public void shareTW() {
		send_Param_Data = "";
		xml_write_data = new XMLWrite(con);
		send_Param_Data = xml_write_data
				.getTWStoriesXMLData(story_ids);
		
		doParsing();
	}
	
	/********************************************************************
	 * calls the share web service when the network is available
	 ********************************************************************/
	public void doParsing() {
		// Without a network the share is silently skipped.
		if (CheckNetwork.isNetworkAvailable(con)) {
			callShareStoryWebService();
		}
	}
	
	/********************************************************************
	 * twitter or facebook responce
	 ********************************************************************/
	@Override
	public void onCompleteListner(String response, JRespMessageItem jItem, int id) {
		onPostExecute(jItem);
		
	}
	
	/**
	 * Reads the three response keys into the fields and passes them on to checkReg.
	 */
	protected void onPostExecute(JRespMessageItem jItem) {
		HashMap<String, String> respList=jItem.getRespList();
		
		if(respList.get("share-type") != null){
			share_type = respList.get("share-type");
		}
		if(respList.get("share-success") != null){
			success_msg = respList.get("share-success");
		}
		if(respList.get("share-message") != null){
			share_msg = respList.get("share-message");
		}
		checkReg(share_type, share_msg , success_msg);
	}
	
	/********************************************************************
	 * check status
	 ********************************************************************/
	public void checkReg(String shareType, String shareMsg, String successMsg) {
		// For Facebook or Twitter, a success value of "2" brings up a Yes/No prompt with the
		// server's message; any other value shows it as a toast.
		if("facebook".equalsIgnoreCase(shareType)){
			if ("2".equalsIgnoreCase(successMsg)) {
				showDialog(shareMsg, shareType);
			}else{
				Toast.makeText(con, shareMsg, Toast.LENGTH_SHORT).show();
			}
		}
		// Share types other than these two produce no feedback.
		if("twitter".equalsIgnoreCase(shareType)){
			if ("2".equalsIgnoreCase(successMsg)) {
				showDialog(shareMsg,shareType);
			}else{
				Toast.makeText(con, shareMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showDialog(String msg, final String shareType) {
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
				con);
		alertDialog.setMessage(msg.toString());
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// For Facebook, the story screen links the account itself; the story map, which
				// has no Facebook session of its own, links it through ToolFB.
				if(shareType.equalsIgnoreCase("facebook")){
					if (con instanceof ViewStoryActivity) {
						((ViewStoryActivity)con).onClickfb();
					} else {
						con.startActivity(new Intent(con, ToolFB.class));
					}
				}
				// Yes for Twitter always opens ToolTwitter, whatever the context.
				if(shareType.equalsIgnoreCase("twitter")){
					Intent intnT = new Intent(con,ToolTwitter.class);
					con.startActivity(intnT);
				}
			}
		});
		// No just closes the prompt without starting anything.
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
	
	/********************************************************************
	 * web service calling
	 ********************************************************************/
	private void callShareStoryWebService(){
		// Same request shape as the hook list: cmd "story_json", the built XML and the session
		// guid.
		DatabaseItem dataItem = new DatabaseItem(con);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", send_Param_Data));
		nameValuePairs.add(new BasicNameValuePair("guid", dataItem.getSessionGuid()));
		// Task id 1 with a progress dialog; the result arrives through onCompleteListner.
		ServiceAsyncTask shareStory = new ServiceAsyncTask(con, nameValuePairs, 1);
		shareStory.setCompleteListner(CustomShareDialog.this);
		shareStory.setPDialogEnabled(true);
		shareStory.execute();
	}
	
	/********************************************************************
	 * dialog box with yes or no
	 ********************************************************************/
	
	private void showDailogForSelection(String title,String Message ){
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(con);
		myAlertDialog.setTitle(title);
		myAlertDialog.setMessage(Message);
		myAlertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Yes opens the contacts-based email screen with the story ids.
						Intent intent = new Intent(con, EmailShareContactsActivity.class);
						intent.putExtra("Story_Ids", story_ids);
						con.startActivity(intent);
						dialog.dismiss();
					}
		});
		
		myAlertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No still shares by email, through StoryEmailShareActivity with the same
						// ids.
						Intent intent = new Intent(con, StoryEmailShareActivity.class);
						intent.putExtra("Story_Ids", story_ids);
						con.startActivity(intent);
						dialog.dismiss();
					}
		});
		myAlertDialog.show();
	}
	
	
}
