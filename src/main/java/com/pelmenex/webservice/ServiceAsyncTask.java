/*
 * Runs WebService.callWebService on a background thread with the pairs given at construction. Back
 * on the UI thread, it passes the body to whichever listeners are set, then hides any progress bar
 * or dialog. The id given at construction comes back in each callback, so one listener can tell
 * requests apart.
 */
package com.pelmenex.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.pelmenex.util.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ServiceAsyncTask extends AsyncTask<String, Void, String> {
	private Context context;
	private ProgressBar pbar;
	private MyProgressDialog pd;
	private OnCompleteListner listner;
	private OnCompleteService slistner;
	private int id;
	private List<NameValuePair> nameValuePairs=new ArrayList<>();
	
	public ServiceAsyncTask(Context context,List<NameValuePair> nameValuePairs,int id) {
		this.nameValuePairs=nameValuePairs;
		this.context=context;
		this.id=id;
	}
	
	public void setCompleteListner(OnCompleteListner listner) {
		this.listner=listner;
	}
	
	public void setCompleteService(OnCompleteService listner) {
		this.slistner=listner;
	}
	
	/**
	 * Shows the bar at once; onPostExecute sets it to GONE when the request ends.
	 */
	public void setPBarEnabled(ProgressBar pbar,boolean pbEnable) {
		this.pbar=pbar;
		pbar.setVisibility(View.VISIBLE);
	}
	/**
	 * Shows a dialog right away; it stays up until onPostExecute dismisses it.
	 */
	public void setPDialogEnabled(boolean pdEnable) {
		pd=new MyProgressDialog(context);
		pd=MyProgressDialog.show(context, "", "",false,false);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(String... arg0) {
		return WebService.callWebService(nameValuePairs);
	}
	
	@Override
	protected void onPostExecute(String responce) {
		super.onPostExecute(responce);
		// OnCompleteListner is only called for a non-null body. OnCompleteService is always
		// called, and gets an empty Responce when the request returned null.
		if (responce!=null) {
			if (listner!=null) {
				JRespMessageItem jItem=JRespMessageParser.parseJson(context,responce);
				listner.onCompleteListner(responce, jItem,id);
			}
		}
		if (slistner!=null) {
			JSONParser parser=new JSONParser();
			JSONParser.Responce mResponce=parser.new Responce();
			if (responce!=null) {
				mResponce=parser.parseString(responce);
			}
			slistner.onComplete(mResponce,id);
		}
		if (pd!=null) {
			pd.dismiss();
		}
		if (pbar!=null) {
			pbar.setVisibility(View.GONE);
		}
	}

}
