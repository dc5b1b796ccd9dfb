/*
 * Runs a hook search with criteria handed over in the launching Intent and, when the server
 * reports several matches, lets the user pick a username and/or location before forwarding to
 * HooksActivity. onCreate builds the request XML and starts HookListAsyncTask, which posts it off
 * the UI thread through callHookListWebService and then, on the UI thread, either fills the list
 * from the payload or forwards straight away via callIntent. onItemClick records one pick per
 * section in checkindex1 and checkindex2 and forwards once the needed picks exist, relaying the
 * original criteria with the chosen values substituted.
 */
package com.pelmenex.searchhook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.MyProgressDialog;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLValue;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

public class SearchingActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private String tags;
	private String groupId;
	private String contactId;
	private String nickname;
	private String wiki;
	private String google;
	private String distance;	
	private String categoryID;
	private String locate_type;
	private String address;
	private String searchType;
	private String sort_type;
	private String securite_type;
	private String fromDate;
	private String toDate;
	private String searchlatitude;
	private String searchlongitude;
	private String map;
	private String searchnickname;
	private Intent intent;
	ArrayList<Item> items = new ArrayList<Item>();
	ListView mlistview;
	SearchAdapter adapter;
	private int count;
	/**
	 * Fixed view type and keyword sent with every request built in onCreate.
	 */
	private String mAll="0";
	private String viewType=mAll;
	private String keyword="All";
	private String xmlString;
	/**
	 * Static, so the picks outlive this instance and are visible to other classes; -1 means no
	 * pick, and both are reset to -1 whenever a new list is shown.
	 */
	public static int checkindex1=-1;
	public static int checkindex2=-1;
	/**
	 * Number of section headers in the shown list; -1 until a list is loaded.
	 */
	private int section=-1;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installed first so uncaught exceptions on any thread from here on, including the rest of
		// onCreate, go to UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searching);
		mlistview =(ListView) this.findViewById(R.id.searching_list);
		mlistview.setOnItemClickListener(this);
		// An absent extra leaves its field null; these values are sent to the server and relayed
		// to HooksActivity.
		tags=	getIntent().getStringExtra("TAGS");	
		groupId=	getIntent().getStringExtra("GROUPID");	
		contactId=	getIntent().getStringExtra("CONTACTID");
		nickname=getIntent().getStringExtra("NICKNAME");
		categoryID=getIntent().getStringExtra("CATEGORYID");
		locate_type=getIntent().getStringExtra("LOCATETYPE");
		address= getIntent().getStringExtra("ADDRESS");	
		wiki=getIntent().getStringExtra("WIKI");	
		google=getIntent().getStringExtra("GOOGLE");	
		distance=getIntent().getStringExtra("DISTANCE");	
		sort_type=getIntent().getStringExtra("SORTTYPE");
		securite_type=getIntent().getStringExtra("SECURITE");
		searchlatitude=getIntent().getStringExtra("SEARCHLAT");
		searchlongitude=getIntent().getStringExtra("SEARCHLON");
		searchnickname=getIntent().getStringExtra("SEARCHNICKNAME");
		map=getIntent().getStringExtra("MAP");	
		fromDate=getIntent().getStringExtra("FROMDATE");
		toDate=getIntent().getStringExtra("TODATE");
		searchType=getIntent().getStringExtra("SEARCHTYPE");
		XMLWrite write=new XMLWrite(this);
		// Built once here; the background request sends this same string.
		xmlString = write.getAllhooksSearchXMLData(viewType, keyword,sort_type,securite_type,tags, groupId,contactId,nickname,searchnickname, categoryID, locate_type, google, address, wiki, distance, searchlatitude, searchlongitude,fromDate,toDate,searchType);

		// Without a connection no request is made and the list stays empty, with no message shown.
		if (CheckNetwork.isNetworkAvailable(SearchingActivity.this))
		{
			new HookListAsyncTask().execute();
		}
	
	}

	/**
	 * position indexes items directly, since the adapter is built on that same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View sel, int position, long id) {		
		int idx=position;
		// Taps on header rows are ignored.
		if(items.get(idx).isSection() == false){			
			count = 0;
			// Counts headers up to and including the tapped row to find its section; with rows
			// [header, A, B, header, C], tapping C (index 4) gives count 2 and tapping B gives 1.
			for(int i=0; i<= idx; i++)
			{
				if(items.get(i).isSection())
					count++;
			}
			// the first section's pick goes to checkindex1, later sections' to checkindex2
			if(count==1){
				checkindex1=idx;
			}
			else{
				checkindex2=idx;
			}
// With only one section a single pick is enough to forward.
if(section==1 && checkindex1>=0){
				
				SearchItem item1=(SearchItem) items.get(checkindex1);
				// A pick without coordinates keeps the search's own latitude, longitude and locate
				// type; otherwise locate type 0 is sent with the picked coordinates.
				if(item1.getLat()!=null){
					searchlatitude=item1.getLat();
					searchlongitude=item1.getLon();
					locate_type="0";
				}
					intent=new Intent(SearchingActivity.this,HooksActivity.class);
					
					intent.putExtra("GROUPID", groupId);
					intent.putExtra("CONTACTID", contactId);
					// NICKNAME is blanked and the picked row's subtitle, taken from its guid
					// element, is sent as SEARCHNICKNAME.
					intent.putExtra("NICKNAME", "");
					intent.putExtra("SEARCHNICKNAME", item1.getSubtitle());
					intent.putExtra("CATEGORYID", categoryID);

					intent.putExtra("LOCATETYPE", locate_type);
					intent.putExtra("ADDRESS", address);
					intent.putExtra("WIKI", wiki);
					intent.putExtra("GOOGLE", google);
					intent.putExtra("DISTANCE", distance);
					intent.putExtra("SORTTYPE", sort_type);
					intent.putExtra("NEARME", "4");
					intent.putExtra("TAGS", tags);
				
				// A security type of 4 becomes 5 when the picked row has a subtitle.
				if(item1.getSubtitle()!=null && securite_type.equalsIgnoreCase("4")){
					intent.putExtra("SECURITE", "5");
				}
				else{
					intent.putExtra("SECURITE", securite_type);
				}
				intent.putExtra("SEARCHLAT", searchlatitude);
				intent.putExtra("SEARCHLON", searchlongitude);
				intent.putExtra("MAP", map);
				intent.putExtra("FROMDATE", fromDate);
				intent.putExtra("TODATE", toDate);
				intent.putExtra("SEARCHTYPE", searchType);
				startActivity(intent);
				// finish removes this chooser from the back stack, so going back from
				// HooksActivity skips it.
				finish();
			}
	else if(checkindex1>=0 && checkindex2>=0){
				SearchItem item1 = (SearchItem) items.get(checkindex1);
				SearchItem item2 = (SearchItem) items.get(checkindex2);
				
				intent=new Intent(SearchingActivity.this,HooksActivity.class);
				if(item1.getLat()!=null){
					searchlatitude=item1.getLat();
					searchlongitude=item1.getLon();
					locate_type="0";
				}
				intent.putExtra("GROUPID", groupId);
				intent.putExtra("CONTACTID", contactId);
				intent.putExtra("NICKNAME", "");
				intent.putExtra("SEARCHNICKNAME",item2.getSubtitle());
				intent.putExtra("CATEGORYID", categoryID);

				intent.putExtra("LOCATETYPE", locate_type);
				intent.putExtra("ADDRESS", address);
				intent.putExtra("WIKI", wiki);
				intent.putExtra("GOOGLE", google);
				intent.putExtra("DISTANCE", distance);
				intent.putExtra("SORTTYPE", sort_type);
				intent.putExtra("NEARME", "4");
				intent.putExtra("TAGS", tags);
				
				if(item2.getSubtitle()!=null && securite_type.equalsIgnoreCase("4")){
					intent.putExtra("SECURITE", "5");
				}
				else{
					intent.putExtra("SECURITE", securite_type);
				}
				
				intent.putExtra("SEARCHLAT", searchlatitude);
				intent.putExtra("SEARCHLON", searchlongitude);
				
				intent.putExtra("MAP", map);
				intent.putExtra("FROMDATE", fromDate);
				intent.putExtra("TODATE", toDate);
				intent.putExtra("SEARCHTYPE", searchType);
				startActivity(intent);
				finish();
			}
			
			// Runs after every non-header tap, including ones that just forwarded.
			adapter.notifyDataSetChanged();
			mlistview.invalidateViews();
		}	
		
	}
	

	/**
	 * Posts the form-encoded request synchronously and returns the raw response body, or an empty
	 * string when sending or reading fails; it must run off the UI thread, as doInBackground does.
	 */
	private String callHookListWebService()throws ParserConfigurationException, SAXException {
		String loginResponce="";
		// Supplies the session guid sent with the request and stores the one returned.
		DatabaseItem dbItem=new DatabaseItem(this);

		// A new client per call; its connection manager is shut down in finally whether or not the
		// request succeeded.
		HttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(WebService.URL);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd","list-hooks"));
		nameValuePairs.add(new BasicNameValuePair("guid",dbItem.getSessionGuid()));	
		nameValuePairs.add(new BasicNameValuePair("xml",xmlString));	
		System.out.println("xmlString : "+xmlString);
		try {
			// If encoding fails the request still goes out, without the form fields.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			HttpResponse responce = httpClient.execute(httpPost);
			loginResponce = EntityUtils.toString(responce.getEntity());
			XMLValue xml = new XMLValue(SearchingActivity.this);
			// A session-guid in the response replaces the stored one, so later requests use it.
			xml.parseString(loginResponce,"session-guid");
			if(xml.getValue()!=null){
				dbItem.setSessionGuid(xml.getValue());
			}

		} catch (ClientProtocolException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return loginResponce;


	}

	/**
	 * doInBackground runs on a worker thread and the pre and post hooks on the UI thread, so list
	 * and dialog changes happen only in those hooks.
	 */
	class HookListAsyncTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Replaced by the shown dialog in onPreExecute; every path through onPostExecute dismisses
		 * that one.
		 */
		MyProgressDialog pd =new MyProgressDialog(SearchingActivity.this);
		@Override
		protected void onPreExecute() {
			pd = MyProgressDialog.show(SearchingActivity.this, "", "", false, true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				return callHookListWebService();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}

			// Parser errors also end in an empty string, which onPostExecute treats as a
			// connection failure.
			return "";
		}

		@Override
		protected void onPostExecute(String responce) {			
			super.onPostExecute(responce);
			XMLValue xml;
			// Coordinates from the response override the search's own unless they are missing or
			// exactly 0.0.
			if(responce!=null && !responce.equals("")){	
				new XMLValue(SearchingActivity.this);
				xml = new XMLValue(SearchingActivity.this);
				xml.parseString(responce,"latitude-1");
				if(xml.getValue()!=null && !xml.getValue().equalsIgnoreCase("0.0"))
				{
					searchlatitude=xml.getValue();
				}
				xml = new XMLValue(SearchingActivity.this);
				xml.parseString(responce,"longitude-1");
			
				if(xml.getValue()!=null && !xml.getValue().equalsIgnoreCase("0.0"))
				{
					searchlongitude=xml.getValue();
				}

		}	
			else{
				// An empty response shows this dialog, but the checks below still run on it.
				showDialog("Unable to connect to the server. Please try again.");
			}
			// found-nick-multiple 0 leads on to the found-multiple check, any other non-null value
			// shows the payload list directly, and null leaves the screen as it is.
			xml = new XMLValue(SearchingActivity.this);
			xml.parseString(responce,"found-nick-multiple");
			if(xml.getValue()!=null){
			if(xml.getValue().equals("0")){
				// Reuses the same parser object; only a found-multiple of 1 leads to a chooser,
				// anything else forwards with the original criteria.
				xml.parseString(responce,"found-multiple");
				if("1".equals(xml.getValue())){
			xml = new XMLValue(SearchingActivity.this);
			xml.parseString(responce,"payload");
			// No payload: dismiss first, since the return skips the dismiss at the end.
			if(xml.getValue()==null){
				pd.dismiss();
				callIntent();
				return;
			}
			String xmlPayload=xml.getValue().toString();
			SearchParsing sp=new SearchParsing();
			sp.parseString(xmlPayload);
			items.clear();
			items.addAll(sp.getPayloadData());
			if(items!=null){
				if(items.size()>0){
				// Index 1 is the first row after the header that SearchParsing puts in front of
				// the first result; an empty title there forwards instead of showing the list.
				SearchItem ei=(SearchItem) items.get(1);
				if(!ei.title.equalsIgnoreCase("")){
				 adapter=new SearchAdapter(SearchingActivity.this, items);
				checkindex1=-1;
				checkindex2=-1;
				// Counts headers so onItemClick knows whether one pick or two are needed.
				section=0;
				for(int i=0;i<items.size();i++){
					if(items.get(i).isSection()){
						section++;
					}
				}	
				mlistview.setAdapter(adapter);
				}else{
					callIntent();
				}
			}
			else{
				callIntent();
			}
	}
			else{
				callIntent();
			}
				}else{
					callIntent();
				}
				
			}else{
				xml = new XMLValue(SearchingActivity.this);
				// Here a missing payload means nothing matched, so an error dialog appears instead
				// of forwarding.
				xml.parseString(responce,"payload");
				if(xml.getValue()!=null){
					String xmlPayload=xml.getValue().toString();
					SearchParsing sp=new SearchParsing();
					sp.parseString(xmlPayload);
					
					items.clear();
					items.addAll(sp.getPayloadData());
					 adapter=new SearchAdapter(SearchingActivity.this, items);
					checkindex1=-1;
					checkindex2=-1;
					section=0;
					for(int i=0;i<items.size();i++){
						if(items.get(i).isSection()){
							section++;
						}
					}	
					mlistview.setAdapter(adapter);
				}
				else{
					showDialog("Your search returned no results The response from the server was: Unable to find that location....");
				}
			}
			
			}
			
			pd.dismiss();

		}
	}
	
	/**
	 * Forwards the incoming criteria unchanged, apart from coordinates the response may have
	 * updated, and closes this screen.
	 */
	private void callIntent(){
		intent=new Intent(SearchingActivity.this,HooksActivity.class);
		intent.putExtra("GROUPID", groupId);
		intent.putExtra("CONTACTID", contactId);
		intent.putExtra("NICKNAME", nickname);
		intent.putExtra("SEARCHNICKNAME", searchnickname);
		intent.putExtra("CATEGORYID", categoryID);

		intent.putExtra("LOCATETYPE", locate_type);
		intent.putExtra("ADDRESS", address);
		intent.putExtra("WIKI", wiki);
		intent.putExtra("GOOGLE", google);
		intent.putExtra("DISTANCE", distance);
		intent.putExtra("SORTTYPE", sort_type);
		intent.putExtra("NEARME", "4");
		intent.putExtra("TAGS", tags);
		intent.putExtra("SECURITE", securite_type);
		intent.putExtra("MAP", map);
		intent.putExtra("SEARCHLAT", searchlatitude);
		intent.putExtra("SEARCHLON", searchlongitude);
		intent.putExtra("FROMDATE", fromDate);
		intent.putExtra("TODATE", toDate);
		intent.putExtra("SEARCHTYPE", searchType);
		startActivity(intent);
		finish();
	}
	/**
	 * The OK listener does nothing beyond the default dismissal; the dialog can also be cancelled
	 * with Back.
	 */
	public void showDialog(String title) {

		new AlertDialog.Builder(this)
		.setTitle("Error Message")
		.setMessage(
				title.toString())
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setCancelable(true).show();

	}
}
