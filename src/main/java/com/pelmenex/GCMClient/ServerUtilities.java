package com.pelmenex.GCMClient;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageParser;
import com.pelmenex.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Talks to the app server about the device's GCM registration. Blocking: call it off the UI thread.
 */
public final class ServerUtilities {

	/**
	 * Keeps the registration id (login requests send it) and registers it with the app server for
	 * this session. Returns true when the server took it.
	 */
	public static boolean register(Context context, String regId) {
		DatabaseItem dbItem = new DatabaseItem(context);
		dbItem.setReg_id(regId);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cmd", "gcm-register-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", new XMLWrite(context).getDataForRegid(regId)));
		String responce = WebService.callWebService(nameValuePairs);
		boolean registered = responce != null
				&& JRespMessageParser.parseJson(context, responce).getMessage().equalsIgnoreCase("OK");
		Log.i("ServerUtilities", "register " + regId + ": " + registered);
		GCMRegistrar.setRegisteredOnServer(context, registered);
		return registered;
	}
}
