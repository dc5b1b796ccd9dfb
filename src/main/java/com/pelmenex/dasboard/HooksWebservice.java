/*
 * Requests a hook list from the web service and hands the parsed items to the dashboard. The
 * constructor sends the request at once with the list-hooks-json command, the session guid and the
 * given XML, and registers itself as the completion listener. On completion the payload is parsed
 * into HookItems and passed with the raw response to one of four DashBoardActivity setters chosen
 * by type, so the context must be that activity.
 */
package com.pelmenex.dasboard;

import android.content.Context;

import com.pelmenex.allhooks.HookItem;
import com.pelmenex.allhooks.HookListParsing;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HooksWebservice implements OnCompleteListner {

	private String session;
	private Context context;
	private int type;
	private ArrayList<HookItem> listitem = new ArrayList<HookItem>();

	public HooksWebservice(Context cont, int type, String xmlString, String ses) {
		context = cont;
		session = ses;
		// type is passed to ServiceAsyncTask as its id and is later used to choose the target
		// list; a value outside 0 to 3 still parses the payload but delivers nothing.
		this.type = type;
		callHookListWebService(xmlString);
	}

	private void callHookListWebService(String xmlString) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "list-hooks-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", session));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask asyncTask = new ServiceAsyncTask(context,
				nameValuePairs, type);

		asyncTask.setCompleteListner(this);
		asyncTask.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {

		// A null payload skips parsing, and the activity is not called back.
		HashMap<String, String> jResp = jItem.getRespList();
		if (jResp.get("payload") != null) {

			HookListParsing parser = new HookListParsing();
			parser.parseString(jResp.get("payload"));

			// Items are appended, so a second completion on the same instance would add to the
			// earlier ones.
			listitem.addAll(parser.getItemsList());

			// type selects which dashboard list receives the hooks
			switch (type) {
			case 0:
				((DashBoardActivity) context).setNearMeAdapter(listitem,
						responce);
				break;
			case 1:
				((DashBoardActivity) context).setAllHookAdapter(listitem,
						responce);
				break;
			case 2:
				((DashBoardActivity) context).setMyHookAdapter(listitem,
						responce);
				break;
			case 3:
				((DashBoardActivity) context).setFeaturedHookAdapter(listitem,
						responce);
				break;
			}
		}
	}

}
