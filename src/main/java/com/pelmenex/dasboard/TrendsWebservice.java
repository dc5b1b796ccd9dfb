/*
 * Fetches trends with the trends_json command, the session guid and the given XML, sending the
 * request from the constructor with id 0. On completion a present payload is parsed by
 * TrendsXMLParsing into TrendItems that are appended to DashTrendList.
 * DashBoardActivity.setTrendsAdapter is then called with that list and the raw JSON string.
 */
package com.pelmenex.dasboard;

import android.content.Context;

import com.pelmenex.trends.TrendItem;
import com.pelmenex.trends.TrendsXMLParsing;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrendsWebservice implements OnCompleteListner {

	private String session;
	private Context context;
	/**
	 * Kept across callbacks, so later completions append to earlier results.
	 */
	private ArrayList<TrendItem> DashTrendList = new ArrayList<TrendItem>();
	private String xmlString;

	public TrendsWebservice(Context context, String XString, String ses) {
		this.context = context;
		session = ses;
		xmlString = XString;
		callTrendsListWebService();
	}

	private void callTrendsListWebService() {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "trends_json"));
		nameValuePairs.add(new BasicNameValuePair("guid", session));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask asyncTask = new ServiceAsyncTask(context,
				nameValuePairs, 0);

		asyncTask.setCompleteListner(this);
		asyncTask.execute();
	}

	@Override
	public void onCompleteListner(String JsonStr, JRespMessageItem jItem,
			int checkVal) {

		HashMap<String, String> jResp = jItem.getRespList();
		// The activity callback below runs even when the payload is null; it then receives
		// whatever the list already holds, which is empty on the first response.
		if (jResp.get("payload") != null) {

			TrendsXMLParsing parser = new TrendsXMLParsing();
			parser.parseString(jResp.get("payload"));

			DashTrendList.addAll(parser.getItemsList());
		}
		((DashBoardActivity) context).setTrendsAdapter(DashTrendList,
				JsonStr);
	}
}
