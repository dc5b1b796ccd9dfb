/*
 * Refreshes two category lists from the web service when constructed, and schedules an hourly
 * broadcast to MyReceiver. Two AsyncTasks each post a request built by XMLWrite and save a
 * non-empty reply to a private file. Back on the main thread, each task sets its own flag and then
 * calls navigate. navigate acts only when both flags are set, so whichever task finishes second
 * loads both responses through CategoryManager into the application's GlobalData. The shared
 * helper callCategoryWebservice also stores any session GUID found in a reply.
 */
package com.pelmenex.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.search.CategoryManager;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.MyReceiver;

import java.io.FileOutputStream;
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

public class CallCategoryAndGroup {

	private Context context;
	private String   xmlCat;
	private String   xmlYelpCat;
	private CategoryManager catMgr;
	private GlobalData gdata;
	/**
	 * Completion flags, each set once by its task's onPostExecute; they are set even when the
	 * download failed, so navigate still runs in that case.
	 */
	private boolean cat=false;
	private boolean yelp=false;
	
	public CallCategoryAndGroup(Context con){
		context = con;
		setAlarmManager();
		new DataCategoryAsyncTask().execute();
		new DataYelpCategoryAsyncTask().execute();
	}
	
	private void setAlarmManager() {

		 Intent myIntent = new Intent(context, MyReceiver.class);
		 PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
		 AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		 // RTC fires on wall-clock time without waking the device; the first broadcast is due 500
		 // ms from now and then every 1000*60*60 = 3,600,000 ms, one hour. Request code 0 and
		 // flags 0 yield the same PendingIntent on each construction, so the alarm is replaced
		 // rather than duplicated.
		 alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 500, 1000 * 60 * 60, pendingIntent);
	}
	
	
	private void navigate() {
		// runs only once both category downloads have finished
		if(cat && yelp) {
			try {
				// The application object must be a GlobalData, otherwise this cast throws
				// ClassCastException, which none of the catches handle.
				gdata = (GlobalData) context.getApplicationContext();
				catMgr = new CategoryManager(context);
				getCategoryAndTemplates(context);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {

				e.printStackTrace();
			}
		}
	}
	
	private void getCategoryAndTemplates(Context context) throws IOException, SAXException, ParserConfigurationException {
		StringBuilder catResponce =  catMgr.getCategoryResponce(0);
		StringBuilder yelpResponce =  catMgr.getCategoryResponce(1);
		XMLValue xml = new XMLValue(context);
		// The Yelp reply is used only for the text of its payload element, while the category
		// reply feeds both the category list and the template list.
		xml.parseString(yelpResponce.toString(),"payload");	
		
		gdata.setCategoryListArray(catMgr.getCategoryList(catResponce.toString()));
		gdata.setTemplateListArray(catMgr.getTemplateList(catResponce.toString()));
		gdata.setYelpCategoryList(catMgr.getYelpCategoryResponce(xml.getValue()));
	}
	
	/**
	 * Posts cmd=listcats, the stored session GUID and the given XML as a URL-encoded form to
	 * WebService.URL. Returns the reply body, or an empty string when the request fails with a
	 * protocol or I/O error.
	 */
	private String callCategoryWebservice(String xmlData){
		
		DatabaseItem dbitem = new DatabaseItem(context);
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(WebService.URL);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	    nameValuePairs.add(new BasicNameValuePair("cmd", "listcats"));
	    nameValuePairs.add(new BasicNameValuePair("guid", dbitem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlData));
	     try {
											
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
	     
	     try 
	     {
	    	 HttpResponse responce = httpClient.execute(httpPost);
	    	 String s=EntityUtils.toString(responce.getEntity());
	    	 XMLValue xml = new XMLValue(context);
	    	 // A reply carrying a session-guid element renews the stored GUID, so later requests
	    	 // use it.
	    	 xml.parseString(s, "session-guid");
	    	 if(xml.getValue()!=null)
	    	 dbitem.setSessionGuid(xml.getValue());

	    	 return s;
	     } catch (ClientProtocolException e) 
	     {
		e.printStackTrace();
	     } 
	     catch (IOException e)
	     {
		e.printStackTrace();
	     }
	     finally
	     {
		// Runs on both the success and the failure path, closing the connections this one-off
		// client opened.
		httpClient.getConnectionManager().shutdown();
	     }
	    return "";
	}
	
	private class DataCategoryAsyncTask extends AsyncTask<String, Void, String> 
	{

		@Override
		protected void onPreExecute() {
			
			// onPreExecute runs on the main thread before doInBackground, so xmlCat is ready when
			// the background call reads it.
			xmlCat = new XMLWrite(context).getDataForCategoryXml("0");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) 
		{

			String getCatRes = callCategoryWebservice(xmlCat);
			// A failed call gives an empty response, which keeps the saved categories.
			if (getCatRes.length() == 0) {
				return getCatRes;
			}
			
			try {
				
				
				// MODE_PRIVATE overwrites the previous file.
				FileOutputStream outputStream = context.openFileOutput("Category.txt",Context.MODE_PRIVATE);
			    outputStream.write(getCatRes.getBytes());
			    outputStream.flush();
			    outputStream.close();
				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			return getCatRes;
		}

		@Override
		protected void onPostExecute(String responce) {
			super.onPostExecute(responce);
			cat=true;
			navigate();
		}
	}
	
	private class DataYelpCategoryAsyncTask extends AsyncTask<String, Void, String> 
	{

		@Override
		protected void onPreExecute() {
			xmlCat = new XMLWrite(context).getDataForCategoryXml("0");
			xmlYelpCat = new XMLWrite(context).getDataForCategoryXml("1");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) 
		{

			String getYelpResponce = callCategoryWebservice(xmlYelpCat);
			// Same as the category task: an empty response keeps YelpCategory.txt.
			if (getYelpResponce.length() == 0) {
				return "";
			}
			
			try {
				
				FileOutputStream outputStream = context.openFileOutput("YelpCategory.txt",Context.MODE_PRIVATE);
			    outputStream.write(getYelpResponce.getBytes());
			    outputStream.flush();
			    outputStream.close();
				
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			return "";
		}

		@Override
		protected void onPostExecute(String responce) {
			super.onPostExecute(responce);
			yelp=true;
			navigate();
		}
	}
	
}
