/*
 * Runs a password login without a screen of its own, starting the request as soon as it is
 * constructed. It builds the login XML from the given name, the password and the stored
 * registration id, and posts it with the saved session guid. It also acts as the reply listener.
 * On "OK" it stores the profile fields and the username, then opens the help view and finishes the
 * calling activity.
 */
package com.pelmenex.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.help.HelpViewActivity;
import com.pelmenex.util.CallCategoryAndGroup;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginProsses implements OnCompleteListner {
	private String username;
	private String password;
	private Context context;
	private DatabaseItem dbItem;
	private String xmlLogin;

	/**
	 * Constructing the object sends the request, and no empty-field check is done here. The
	 * password is passed to `XMLWrite` as received.
	 */
	public LoginProsses(Context ctx, String username, String password) {
		this.username = username;
		this.password = password;
		this.context = ctx;
		onclickLogin(ctx, username, password);

	}
	
	private void onclickLogin(Context ctx, String username, String password) {
		this.context = ctx;
		this.username = username;
		this.password = password;
		dbItem = new DatabaseItem(ctx);
		String regid = dbItem.getReg_id();
		xmlLogin = new XMLWrite(ctx).getDataForLoginXml(username, password,
				regid);
		callLoginWebService();
	}

	private void callLoginWebService() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "login_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlLogin));
		ServiceAsyncTask task = new ServiceAsyncTask(context,
				nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int taskId) {

		// Only an "OK" reply is handled; any other message does nothing, and there is no null
		// check on the message.
		if (jItem.getMessage().equals("OK")) {
			setProfile(jItem);
			dbItem.setUserNameOrEmail(username);
			context.startActivity(new Intent(context, HelpViewActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			((Activity) context).finish();
			new CallCategoryAndGroup(context);

		}
	}

	/**
	 * Uses the same rules as `LoginActivity.setProfileData`. First login is true only for "1", the
	 * account id and guid are stored only together, and other fields are overwritten only when
	 * present.
	 */
	private void setProfile(JRespMessageItem jItem) {
		boolean isFirstLogin;
		if (jItem.getFirst_time_login() != null) {
			if (jItem.getFirst_time_login().equals("1")) {
				isFirstLogin = true;
			} else {
				isFirstLogin = false;
			}
		} else {
			isFirstLogin = false;
		}
		dbItem.setFirstLogin(isFirstLogin);// first login true for help view
											// page

		if (jItem.getFacebook_linked() != null)
			dbItem.setFacebookAccessToken(jItem.getFacebook_linked());
		if (jItem.getTwitter_linked() != null)
			dbItem.setTwitterAccessToken(jItem.getTwitter_linked());
		if (jItem.getAccount_id() != null && jItem.getSession_guid() != null) {
			dbItem.setAccountId(jItem.getAccount_id());
			dbItem.setSessionGuid(jItem.getSession_guid());
		}
		if (jItem.getFirst_name() != null)
			dbItem.setFirst_name(jItem.getFirst_name());
		if (jItem.getLast_name() != null)
			dbItem.setLast_name(jItem.getLast_name());
		if (jItem.getEmail() != null)
			dbItem.setE_mail(jItem.getEmail());
		if (jItem.getNickname_xx() != null)
			dbItem.setNick_name(jItem.getNickname_xx());
		if (jItem.getIcon_url() != null)
			dbItem.setPicon_url(jItem.getIcon_url());
		if (jItem.getBio() != null)
			dbItem.setBio_data(jItem.getBio());
		if (jItem.getList_poi_id() != null)
			dbItem.setYelpId(jItem.getList_poi_id());
	}
}
