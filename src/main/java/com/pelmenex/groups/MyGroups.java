/*
 * Shows the user's groups in a list built from the shared GroupListWebCall.GroupItemsList, and
 * either hands the tapped group back to the caller or opens it. onCreate reads the starting
 * intent's flags: 1, 2 or 3 mean picker mode, which reads a group id from "GID" and hides the
 * options menu, and any other value means browsing. onStart sets the offline banner, registers for
 * "NETWORKCHANGE" broadcasts, and builds the list either at once from cached items or after a
 * GroupListWebCall completes. setValue filters the items into the static itemsList and mSetAdapter
 * binds that list, so the static remove() can later drop an entry.
 */
package com.pelmenex.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

public class MyGroups extends Activity implements AdapterView.OnItemClickListener{

	/**
	 * These are static so the static remove() can reach them; they hold the views and list of the
	 * instance that last ran onCreate or onStart and setValue.
	 */
	private static GroupArrayAdapter adapter;
	private static  ArrayList<GroupItem> itemsList = new ArrayList<GroupItem>();
	private static  ListView myGroupList;
	private static TextView message_text;
	private static int flag=0;
	/**
	 * Set only in picker modes, from the "GID" extra, and passed to the adapter; it stays null
	 * while browsing.
	 */
	private String groupid;
	private Intent intent;
	RelativeLayout layout;
	String message="";
	/**
	 * True only in browsing mode; onPrepareOptionsMenu returns it and mSetAdapter passes it to the
	 * adapter.
	 */
	private boolean isDelete = true;
	private RelativeLayout net_error;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every thread in the process now reports uncaught exceptions to UnCaughtException, bound
		// to this activity.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygroups);
		
		myGroupList = (ListView) findViewById(R.id.mygroups_list);
		message_text=(TextView)findViewById(R.id.mygroup_nogrop_text);
		net_error  = (RelativeLayout) findViewById(R.id.mygroup_rel_net_error);
		layout=(RelativeLayout)myGroupList.getParent();
		// The whole flags int of the starting intent is the mode; a caller must set flags to
		// exactly 1, 2 or 3 to get picker behaviour, and 0 or any other value gives browsing.
		flag = getIntent().getFlags();
		if(flag==1)
		{
			groupid = getIntent().getStringExtra("GID");
			isDelete=false;
		}
		else if(flag==2)
		{
			groupid=getIntent().getStringExtra("GID");
			isDelete=false;
		}
		else if(flag == 3)
		{
			groupid=getIntent().getStringExtra("GID");
			isDelete=false;
		}else
			isDelete=true;
		
		if(getIntent().getStringExtra("MESSAGE")!=null)
		{
			message=getIntent().getStringExtra("MESSAGE");
		}
		myGroupList.setOnItemClickListener(this);
		
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Returning false stops the menu from showing, so Home and Add/View are only offered while
		// browsing.
		return isDelete;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// flag is static and any MyGroups instance's onCreate overwrites it, so it is read again
		// from this instance's intent before setValue uses it.
		flag = getIntent().getFlags();
		// The static view fields point at whichever instance last set them, so they are bound
		// again to this instance's views.
		myGroupList = (ListView) findViewById(R.id.mygroups_list);
		message_text=(TextView)findViewById(R.id.mygroup_nogrop_text);
		
		if(CheckNetwork.isNetworkAvailable(this, null))
		{
			net_error.setVisibility(View.GONE);
		}else
		{
			net_error.setVisibility(View.VISIBLE);
		}
		// Registered here and unregistered in onStop, so the receiver only runs while the activity
		// is started; both calls must stay paired.
		registerReceiver(networkChangeReceiver, new IntentFilter(
				"NETWORKCHANGE"));
		
		// A non-empty shared list is reused with no network call; an empty one is fetched first,
		// and the callback then runs setValue.
		if(GroupListWebCall.GroupItemsList.size()>0)
		{
			setValue();
		}else
		{
			new GroupListWebCall(this, false, new OnGroupActionListner() {
				
				@Override
				public void OnCompleteListener() {
					setValue();
				}
			});
		}
	}
	
	@Override
	protected void onStop() {
		unregisterReceiver(networkChangeReceiver);
		super.onStop();
	}

	/**
	 * Rebuilds itemsList from scratch. Items of group type "1" are kept only when is_member is
	 * "1"; other types are kept in mode 2 and while browsing but dropped in modes 1 and 3.
	 * Example: the items (type 1, member 0), (type 1, member 1) and (type 0) give All Groups plus
	 * the second item in mode 1, and Me, Everyone, the second and the third in mode 2.
	 */
	private void setValue(){
		
		itemsList.clear();
		if(flag == 1){
			// Synthetic entry with id "-1", added first so it is always at position 0 in mode 1.
			GroupItem item = new GroupItem("-1", "All Groups", "1", "", "self", "1", "1", "1", null, "0", "0", "1", "1", "", "");
			itemsList.add(item);
			for(int i=0;i<GroupListWebCall.GroupItemsList.size();i++)
			{
				if(GroupListWebCall.GroupItemsList.get(i).getGroup_type().equals("1"))
				{
					if(GroupListWebCall.GroupItemsList.get(i).getIs_member().equals("1"))
					{
						itemsList.add(GroupListWebCall.GroupItemsList.get(i));
					}					
				}				
			}
		}else if(flag == 2){
			// Mode 2 starts with two synthetic entries, ids "-2" for Me and "-3" for Everyone, at
			// positions 0 and 1.
			GroupItem gitem1 = new GroupItem("-2", "Me", "1", "", "self", "1", "1", "1", null, "0", "0", "1", "1", "", "");
			itemsList.add(gitem1);
			
			GroupItem gitem2 = new GroupItem("-3", "Everyone", "1", "", "self", "1", "1", "1", null, "0", "0", "1", "1", "", "");
			itemsList.add(gitem2);
			
			for(int i=0;i<GroupListWebCall.GroupItemsList.size();i++)
			{
				if(GroupListWebCall.GroupItemsList.get(i).getGroup_type().equals("1"))
				{
					if(GroupListWebCall.GroupItemsList.get(i).getIs_member().equals("1"))
					{
						itemsList.add(GroupListWebCall.GroupItemsList.get(i));
					}					
				}else{
					itemsList.add(GroupListWebCall.GroupItemsList.get(i));
				}		
			}
			
		}else if(flag == 3){
			// Mode 3 adds no synthetic entries, only member groups of type "1".
			for(int i=0;i<GroupListWebCall.GroupItemsList.size();i++)
			{
				if(GroupListWebCall.GroupItemsList.get(i).getGroup_type().equals("1"))
				{
					if(GroupListWebCall.GroupItemsList.get(i).getIs_member().equals("1"))
					{
						itemsList.add(GroupListWebCall.GroupItemsList.get(i));
					}					
				}				
			}
		}else{
			for(int i=0;i<GroupListWebCall.GroupItemsList.size();i++)
			{
				if(GroupListWebCall.GroupItemsList.get(i).getGroup_type().equals("1"))
				{
					if(GroupListWebCall.GroupItemsList.get(i).getIs_member().equals("1"))
					{
						itemsList.add(GroupListWebCall.GroupItemsList.get(i));
					}					
				}else{
					itemsList.add(GroupListWebCall.GroupItemsList.get(i));
				}		
			}
		}
		
		mSetAdapter();
	}
	/**
	 * Shows the empty-list text when no items passed the filter, then binds a newly made adapter
	 * over itemsList.
	 */
	private void mSetAdapter(){
		if(flag != 1 || flag != 2 || flag != 3){
			if (itemsList.size() == 0) {
				message_text.setVisibility(View.VISIBLE);
			} else {
				message_text.setVisibility(View.GONE);
			}
		}
		adapter = new GroupArrayAdapter(this, itemsList,
				isDelete, groupid);
		myGroupList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adt, View v, int position, long id) {
		// Picker modes put the tapped item into the "GROUPITEM" extra, return RESULT_OK and close;
		// for this putExtra to compile, GroupItem must be Serializable or Parcelable.
		if(flag == 1){
			Intent backintent = new Intent();
			backintent.putExtra("GROUPITEM", itemsList.get(position));
			setResult(RESULT_OK, backintent);
			finish();
		}else if(flag == 2){
			Intent backintent = new Intent();
			backintent.putExtra("GROUPITEM", itemsList.get(position));
			setResult(RESULT_OK, backintent);
			finish();
		}else if(flag == 3){
			Intent backintent = new Intent();
			backintent.putExtra("GROUPITEM", itemsList.get(position));
			setResult(RESULT_OK, backintent);
			finish();
		}
		//OPEN GROUP CONTACTS CLASS
		else if(itemsList.get(position).getGroup_type().equals("0")){
			Intent intent=new Intent(this, GroupContacts.class);
			intent.setFlags(1);
			intent.putExtra("CONTACTITEM", itemsList.get(position).getContactItem());
			intent.putExtra("GROUPID", itemsList.get(position).getGroup_id());
			intent.putExtra("NAME", itemsList.get(position).getGroup_name());
			startActivity(intent);
		}//OPEN CASES FOR GROUP DETAILS CLASS
		else{
			Intent intent=new Intent(this, GroupDetails.class);
			// Any other type opens GroupDetails in "Invite" mode with the whole item.
			intent.putExtra("ChekJoin/Invite", "Invite");
			intent.putExtra("GROUPITEM",itemsList.get(position));
			startActivity(intent);
		}
	}
	
	/**
	 * Item ids 2 and 4 must match the cases in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		Menu m_menu=menu;
	    {
	    	m_menu.add(0, 2, 0, "Home");
	    	m_menu.add(0, 4, 0, "Add/View");
	    	menu.findItem(2).setIcon(R.drawable.f_home);
	    	menu.findItem(4).setIcon(R.drawable.f_add);
	    }
	    return super.onCreateOptionsMenu(menu);
	}
	
public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		
		case 2:
			intent = new Intent(this, DashBoardActivity.class);
			// REORDER_TO_FRONT brings a running dashboard forward instead of creating another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);			
			return true;
		case 4:
			new CustomDialogGroups(this).show();
			return true;
		
		default:
			return false;
		}
	}
	
	/**
	 * The OK button has an empty listener, so tapping it or cancelling only dismisses the dialog.
	 */
	public void showDialog(String title) { 
		 new AlertDialog.Builder(this) 
		 .setTitle("Alert Message") 
		 .setMessage(title.toString()) 
		 .setPositiveButton("OK", new DialogInterface.OnClickListener() { 

		 public void onClick(DialogInterface dialogInterface, int i) { 

		 } 
		 }) 
		// Do nothing on cancel 
		 .setCancelable(true) 
		 .show(); 
		 }

	/**
	 * A true "NETWORKSTATE" extra fetches the groups again, rebuilds the list and hides the
	 * banner; false or a missing extra shows the banner.
	 */
	private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		 
	     @Override
	     public void onReceive(Context context, Intent intent) {
	            
	            if(intent.getBooleanExtra("NETWORKSTATE", false))
	            {
	            	new GroupListWebCall(MyGroups.this, false, new OnGroupActionListner() {
						
						@Override
						public void OnCompleteListener() {
							setValue();
						}
					});
	            	net_error.setVisibility(View.GONE);
	            	
	            }else
	            {
	            	net_error.setVisibility(View.VISIBLE);
	            }
	      }
	};
	/**
	 * Static, so it acts on the list and views of the instance that last set them. Call it only
	 * after mSetAdapter has run, since adapter is null until then, and with an index inside
	 * itemsList.
	 */
	public static void remove(int index){
		itemsList.remove(index);
		if(flag != 1 || flag != 2 || flag != 3){
			if (itemsList.size() == 0) {
				message_text.setVisibility(View.VISIBLE);
			} else {
				message_text.setVisibility(View.GONE);
			}
		}
	    // Tells the adapter its data changed, then redraws the visible rows.
	    adapter.notifyDataSetChanged();
	    myGroupList.invalidateViews();
	}
}
