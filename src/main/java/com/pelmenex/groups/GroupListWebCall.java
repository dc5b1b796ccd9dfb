/*
 * Loads the user's groups and publishes them in the static GroupItemsList that screens such as
 * GroupList read. Each constructor builds the request XML and, when the network is available,
 * posts a group-list-json request with the session guid. The response is stored in the offline
 * database, its payload is parsed with GroupParsing, and the shared list is replaced. Only the
 * listener constructor falls back to stored responses when offline. After each update it calls the
 * listener, finishes the calling activity if asked, and starts the given intent, in that order.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.JRespMessageParser;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupListWebCall implements OnCompleteListner {

	/**
	 * Shared by all instances and readers. Every completed load clears and refills it, so a
	 * missing payload leaves it empty.
	 */
	public static ArrayList<GroupItem> GroupItemsList = new ArrayList<GroupItem>();
	public Context context;
	public MyProgressDialog mypd;
	private String xmlString;
	private boolean flagFinish;
	private Intent intent;
	private OnGroupActionListner listner;
	private Cursor cursor;
	private String response_db;

	public GroupListWebCall(Context coxt, boolean finishAct) {
		this.context = coxt;
		xmlString = new XMLWrite(coxt).getDataForGroups();
		mypd = new MyProgressDialog(coxt);
		// The request starts before flagFinish and intent are assigned; both are read only when
		// the response is handled.
		if (CheckNetwork.isNetworkAvailable(context)) {
			callMyGroupsWebService();
		}
		flagFinish = finishAct;
	}
	private void doParsing(String responce){
		JRespMessageItem jItem = JRespMessageParser.parseJson(context, responce);
		jItem.getRespList().get("payload");
		GroupParsing gp=new GroupParsing();
			if(jItem.getRespList().get("payload")!=null)
		gp.parseString(jItem.getRespList().get("payload"));
		GroupItemsList.clear();
		GroupItemsList.addAll(gp.getItemsList());
		if (listner != null)
			listner.OnCompleteListener();
		if (flagFinish)
			((Activity) context).finish();
		if (intent != null)
			context.startActivity(intent);
		
	}
	public GroupListWebCall(Context coxt, boolean finishAct, Intent intent) {
		this.context = coxt;
		xmlString = new XMLWrite(coxt).getDataForGroups();
		mypd = new MyProgressDialog(coxt);
		if (CheckNetwork.isNetworkAvailable(context)) {
			callMyGroupsWebService();
		}
		flagFinish = finishAct;
		this.intent = intent;
	}

	public GroupListWebCall(Context coxt, boolean finishAct,
			OnGroupActionListner listner) {
		this.listner = listner;
		this.flagFinish = finishAct;
		this.context = coxt;
		xmlString = new XMLWrite(coxt).getDataForGroups();
		mypd = new MyProgressDialog(coxt);
		if (CheckNetwork.isNetworkAvailable(context,null)) {
			callMyGroupsWebService();
		}else{
			// Each stored row is parsed in turn. Every call replaces the shared list and repeats
			// the listener, finish and intent steps, so with several rows the last row's groups
			// remain.
			cursor = new OfflineDatabaseHandler(context).getGroupList();
   			if (cursor != null && cursor.moveToFirst()) {
               do{
					response_db = cursor.getString(cursor.getColumnIndex("groupList"));
					if(response_db != null)
						doParsing(response_db);
               }while (cursor.moveToNext());
			}
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * ServiceAsyncTask is given id 1 and a progress dialog, and reports back through
	 * onCompleteListner on this object.
	 */
	private void callMyGroupsWebService() {
		DatabaseItem dbItem = new DatabaseItem(context);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "group-list-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));

		ServiceAsyncTask task = new ServiceAsyncTask(context, nameValuePairs,
				1);
		task.setCompleteListner(this);
		task.setPDialogEnabled(true);
		task.execute();

	}

	private void onPostExecute(String responce, JRespMessageItem jItem) {
			jItem.getRespList().get("payload");
			OfflineDatabaseHandler offlineDb = new OfflineDatabaseHandler(context);
			// The raw response is saved before parsing so the offline branch of the listener
			// constructor can replay it later.
			offlineDb.addGroupList(responce);
			
			GroupParsing gp = new GroupParsing();
			if (jItem.getRespList().get("payload") != null)
					gp.parseString(jItem.getRespList().get("payload"));
			GroupItemsList.clear();
			GroupItemsList.addAll(gp.getItemsList());
			if (mypd.isShowing())
				mypd.dismiss();
			if (listner != null)
				listner.OnCompleteListener();
			if (flagFinish)
				((Activity) context).finish();
			if (intent != null)
				context.startActivity(intent);
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,
			int id) {
		onPostExecute(responce, jItem);

	}
}
