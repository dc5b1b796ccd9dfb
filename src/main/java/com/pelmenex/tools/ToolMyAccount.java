/*
 * Shows the profile cached in DatabaseItem and keeps it in step with the server. onCreate fills
 * the fields from the local store, then, when online, sends a refresh tagged id 0. Save validates
 * the form and sends the edited values tagged id 1. Both replies reach onCompleteListner, which
 * writes back only the keys the server returned, redraws the fields from the store, and closes the
 * screen only after a save.
 */
package com.pelmenex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.LoginActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * My account: shows the stored profile, refreshes it from the server (profile_json, id 0) and sends
 * the edited one (profile_json with the update fields, id 1). A blank password is left unchanged.
 */
public class ToolMyAccount extends Activity implements View.OnClickListener, OnCompleteListner {
	private EditText fname, lname, nickname, email, password, bio;
	private TextView links;
	private ImageView picture;
	private DatabaseItem dbItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before anything else, so a crash during setup is reported too;
		// UnCaughtException passes each crash on to the handler it replaced.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		// Must exist before setValue and callProfileWebService, because both read from it.
		dbItem = new DatabaseItem(this);
		fname = (EditText) findViewById(R.id.myaccount_edit_fname);
		lname = (EditText) findViewById(R.id.myaccount_edit_lname);
		nickname = (EditText) findViewById(R.id.myaccount_edit_nickname);
		email = (EditText) findViewById(R.id.myaccount_edit_email);
		password = (EditText) findViewById(R.id.myaccount_edit_password);
		bio = (EditText) findViewById(R.id.myaccount_edit_bio);
		links = (TextView) findViewById(R.id.myaccount_text_links);
		picture = (ImageView) findViewById(R.id.myaccount_img_profile);
		((Button) findViewById(R.id.myaccount_btn_save)).setOnClickListener(this);
		// Cached values are shown first, so the form is filled while offline or while the refresh
		// runs.
		setValue();
		if (CheckNetwork.isNetworkAvailable(this)) {
			callProfileWebService(new XMLWrite(this).getDataforprofile(), 0);
		}
	}

	private void setValue() {
		fname.setText(dbItem.getFirst_name());
		lname.setText(dbItem.getLast_name());
		nickname.setText(dbItem.getNick_name());
		email.setText(dbItem.getE_mail());
		bio.setText(dbItem.getBio_data());
		// A stored token of "0" means not linked and any other value reads as linked. For example,
		// "abc" gives "Facebook: linked".
		links.setText("Facebook: " + (dbItem.getFacebookAccessToken().equals("0") ? "not linked" : "linked")
				+ "   Twitter: " + (dbItem.getTwitterAccessToken().equals("0") ? "not linked" : "linked"));
		// An empty URL skips loading, and the image keeps whatever the layout gave it.
		if (!dbItem.getPicon_url().equals("")) {
			new ImageLoader(this, false).DisplayImage(dbItem.getPicon_url(), picture);
		}
	}

	@Override
	public void onClick(View v) {
		String first = fname.getText().toString().trim(), mail = email.getText().toString().trim();
		// Checks only that the first name is not blank and that the email contains '@'. For
		// example, "a@" passes, while "a.b" shows the toast and sends nothing.
		if (first.equals("") || !mail.contains("@")) {
			Toast.makeText(this, "Please enter your first name and a valid email", Toast.LENGTH_LONG).show();
		} else if (!CheckNetwork.isNetworkAvailable(this)) {
			Toast.makeText(this, "No Network Connection!!!", Toast.LENGTH_LONG).show();
		} else {
			// The password is not trimmed, so spaces count as part of it. A blank field sends ""
			// instead of a hash, so an empty string is never hashed.
			String pass = password.getText().toString();
			callProfileWebService(new XMLWrite(this).getUpdateProfileXMLData(first, lname.getText().toString().trim(),
					mail, nickname.getText().toString().trim(), pass.equals("") ? "" : LoginActivity.getMD5Encryption(pass),
					bio.getText().toString().trim()), 1);
		}
	}

	private void callProfileWebService(String xmlString, int id) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Every profile request carries the command, the session guid and the XML payload. The id
		// given here comes back unchanged to onCompleteListner.
		nameValuePairs.add(new BasicNameValuePair("cmd", WebService.PROFILE));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, id);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int id) {
		// Any message other than "OK" (case ignored) is shown as a dialog and nothing is stored.
		// After a failed save the screen stays open so the user can retry.
		if (!jItem.getMessage().equalsIgnoreCase("OK")) {
			new AlertDialog.Builder(this).setTitle(jItem.getMessage()).setPositiveButton("OK", null).show();
			return;
		}
		// store what the server answered, only the fields it sent
		HashMap<String, String> resp = jItem.getRespList();
		if (resp.containsKey("first-name")) dbItem.setFirst_name(jItem.getFirst_name());
		if (resp.containsKey("last-name")) dbItem.setLast_name(jItem.getLast_name());
		if (resp.containsKey("nickname_xx")) dbItem.setNick_name(jItem.getNickname_xx());
		if (resp.containsKey("email")) dbItem.setE_mail(jItem.getEmail());
		if (resp.containsKey("bio")) dbItem.setBio_data(jItem.getBio());
		if (resp.containsKey("icon-url")) dbItem.setPicon_url(jItem.getIcon_url());
		// The linked flags go into the access-token fields, so the "0" test in setValue reads
		// them.
		if (resp.containsKey("facebook-linked")) dbItem.setFacebookAccessToken(jItem.getFacebook_linked());
		if (resp.containsKey("twitter-linked")) dbItem.setTwitterAccessToken(jItem.getTwitter_linked());
		// Redraws from the store, so a field the user edited is replaced by the stored value when
		// the server did not send that key back.
		setValue();
		// Only a save (id 1) closes the screen. A refresh just updates the form.
		if (id == 1) {
			Toast.makeText(this, "Profile updated", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
