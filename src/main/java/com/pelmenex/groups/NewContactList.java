/*
 * Screen for creating a new contact list. The user types a name and taps Go or presses the
 * keyboard's Go action; onClickAdd turns the name into XML with XMLWrite and, when the network is
 * up, posts a "group-add-json" command with the session guid through ServiceAsyncTask. The
 * activity is the task's completion listener: onCompleteListner takes the new group's name and id
 * from the first payload entry and passes a GroupContacts intent to a GroupListWebCall. The
 * options menu offers Home, Hooks, Near Me, Search and Stories.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmenex.allhooks.HooksActivity;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.search.Search_Pelmenex;
import com.pelmenex.stories.StoryActivity;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewContactList extends Activity implements OnCompleteListner {
	private EditText edtContactName;
	private Button btnGo;
	private Intent intent;
	protected String xmlString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupcontactlist);
		edtContactName = (EditText) findViewById(R.id.groupnewcontact_edt_contactname);
		btnGo = (Button) findViewById(R.id.groupnewcontact_btn_go);
		btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickAdd();
			}
		});
		
		edtContactName.setOnEditorActionListener(new TextView.OnEditorActionListener() {   
	        @Override  
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            // 2 is EditorInfo.IME_ACTION_GO; returning false leaves the key event to the
	            // default handling as well.
	            if (actionId == 2) {  
	               onClickAdd();  
	            }  
	            return false;  
	        }  
	    }); 
	}

	private void onClickAdd() {
		// Only an exactly empty name is rejected; a name of spaces passes and is sent.
		if (edtContactName.getText().toString().equals("")) {
			showDialog("Please Enter Contact List Name");
		} else {
			// Stored in a field because callAddcontactListWebService reads it from there rather
			// than taking a parameter.
			xmlString = new XMLWrite(NewContactList.this).getDataForAddContactList(edtContactName.getText().toString());
			// The request goes out only when CheckNetwork reports a connection.
			if(CheckNetwork.isNetworkAvailable(NewContactList.this)){
			callAddcontactListWebService();
			}
		}
	}
	/**
	 * Shows a dismiss-only alert; the OK listener is empty.
	 */
	public void showDialog(String title) { 
		 new AlertDialog.Builder(this) 
		 .setTitle("Alert Message") 
		 .setMessage(title.toString()) 
		 .setTitle("Alert Message")
		 .setPositiveButton("OK", new DialogInterface.OnClickListener() { 

		 public void onClick(DialogInterface dialogInterface, int i) { 
		 } 
		 }) 
		// Do nothing on cancel 
		 .setCancelable(true) 
		 .show(); 
		 }
	
	/**
	 * Item ids 2 to 6 must match the cases in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu m_menu=menu;
	    {
	    	m_menu.add(0, 2, 0, "Home");
	    	m_menu.add(0, 3, 0, "Hooks");
	    	m_menu.add(0, 4, 0, "Near Me");
	    	m_menu.add(0, 5, 0, "Search");
	    	m_menu.add(0, 6, 0, "Stories");
	    	menu.findItem(2).setIcon(R.drawable.f_home);
	    	menu.findItem(3).setIcon(R.drawable.f_hooks);
	    	menu.findItem(4).setIcon(R.drawable.f_nearme);
	    	menu.findItem(5).setIcon(R.drawable.f_search);
	    	menu.findItem(6).setIcon(R.drawable.f_stories);
	    }
	    return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, DashBoardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);			
			return true;
		case 3:
			intent = new Intent(this, HooksActivity.class);
			// CLEAR_TOP finishes any activities above an existing HooksActivity in the task and
			// shows that one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Hooks and Near Me open the same activity and differ only in the "NEARME" extra, "2"
			// here and "1" below.
			intent.putExtra("NEARME", "2");
			startActivity(intent);
			return true;
		case 4:
			intent = new Intent(this, HooksActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("NEARME", "1");
			startActivity(intent);
			return true;
		case 5:
			intent = new Intent(this, Search_Pelmenex.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case 6:	
			intent = new Intent(this, StoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		
		default:
			return false;
		}
	}
	/**
	 * Sends the form fields cmd, guid and xml with request id 0 and a progress dialog; the result
	 * comes back to onCompleteListner.
	 */
	private void callAddcontactListWebService() {

		DatabaseItem dbItem = new DatabaseItem(NewContactList.this);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cmd", "group-add-json"));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem
				.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
		ServiceAsyncTask myasync = new ServiceAsyncTask(NewContactList.this,
				nameValuePairs,0);
		myasync.setCompleteListner(NewContactList.this);
		myasync.setPDialogEnabled(true);
		myasync.execute();

	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem,int id) {
		HashMap<String, String> list = jItem.getRespList();
		
		try {
			if (list.get("payload") != null) {
				JSONArray pjsonArray = new JSONArray(list.get("payload"));
				JSONObject jobj = pjsonArray.getJSONObject(0);
				String name=jobj.getString("group-name");
				String gid =jobj.getString("group-id");
				Intent intent=new Intent(this, GroupContacts.class);
				intent.putExtra("NAME", name);
				intent.putExtra("GROUPID", gid);
				// The intent is not started here; it goes to GroupListWebCall along with true.
				new GroupListWebCall(this, true, intent);

			}
		}catch (JSONException e) {
			e.printStackTrace();
			}
	}
}
