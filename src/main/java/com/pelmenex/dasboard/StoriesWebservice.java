/*
 * Fetches stories with the story_json command, the given XML and the session guid, sending the
 * request from the constructor with id 1. On completion the payload and raw response go straight
 * to DashBoardActivity.setStoryAdapter, so the context must be that activity; unlike the hook and
 * trend services, nothing is parsed or null-checked here.
 */
package com.pelmenex.dasboard;

import android.content.Context;

import com.pelmenex.webservice.JSONParser;
import com.pelmenex.webservice.OnCompleteService;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StoriesWebservice implements OnCompleteService {

	private Context context;
	private String session;
	public boolean moreFinish = false;
	private String xmlString;

	public StoriesWebservice(Context context, String XString, String ses) {
		this.context = context;
		session = ses;
		this.xmlString = XString;
		callStoryWebService();
	}

	private void callStoryWebService() {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

		nameValuePairs.add(new BasicNameValuePair("cmd", "story_json"));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		nameValuePairs.add(new BasicNameValuePair("guid", session));

		// Registered through setCompleteService, so results arrive as a JSONParser.Responce in
		// onComplete instead of through onCompleteListner.
		ServiceAsyncTask asyncTask = new ServiceAsyncTask(context,
				nameValuePairs, 1);

		asyncTask.setCompleteService(this);
		asyncTask.execute();
	}

	@Override
	public void onComplete(JSONParser.Responce responce, int curIndex) {

		((DashBoardActivity) context).setStoryAdapter(responce.getPayload(),
				responce.getResponce());

	}

}
