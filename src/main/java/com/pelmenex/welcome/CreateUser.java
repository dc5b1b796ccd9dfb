/*
 * Constructing an instance sends the sign-up request at once, and the instance acts as its own
 * completion listener. It keeps the email and password so that, when the server answers "OK", it
 * can start a login with them through LoginProsses; any other answer is shown as a toast.
 */
package com.pelmenex.welcome;

import android.content.Context;
import android.widget.Toast;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the sign-up request (xml from XMLWrite.getNewUserXMLData). When the server creates the
 * account, logs it in through LoginProsses; otherwise shows the server's message.
 */
public class CreateUser implements OnCompleteListner {
	private Context context;
	private String email;
	private String password;

	public CreateUser(Context ctx, String xml, String email, String password) {
		this.context = ctx;
		// Kept only for the login after success; the sign-up data itself travels in the xml
		// argument.
		this.email = email;
		this.password = password;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cmd", "new-user-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", new DatabaseItem(ctx).getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xml));
		// Request id 0; the callback does not look at it.
		ServiceAsyncTask task = new ServiceAsyncTask(ctx, nameValuePairs, 0);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int taskId) {
		// "OK" is matched with case ignored, and any other message is shown to the user as is.
		if (jItem.getMessage().equalsIgnoreCase("OK")) {
			new LoginProsses(context, email, password);
		} else {
			Toast.makeText(context, jItem.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
